/*
 * Registers and logs in an account, loads its info from the server, opens the share tab, and
 * checks its banner. The banner must have been asked for an ad and given a listener. With no ad,
 * it must stay hidden together with its close button and the space below the list. Finally the
 * targeting that AdManagerUtil builds for the request is checked.
 */
package evrivia.kango_roo.app;

import android.app.Activity;
import android.view.View;

import evrivia.kango_roo.app.network.task.GetUserInfoTask;
import evrivia.kango_roo.app.network.task.LoginTask;
import evrivia.kango_roo.app.utils.AdManagerUtil;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import static evrivia.kango_roo.app.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The share screens' banner, loaded through the ad stand-in, which has no ad to give. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareAdTest {

    @Test
    public void shareListAsksForItsBannerWithTheUsersTargeting() throws Exception {
        Activity main = startToMain();
        GuestAccountTest.register("share-ad@example.com", "pass1");
        run(new LoginTask("share-ad@example.com", "pass1"));
        // As after the splash screen: the account's prefecture from the server.
        run(new GetUserInfoTask());
        selectTab(main, R.id.nav_share);
        View ad = main.findViewById(R.id.ad_view);
        // A set mAdListener shows the banner was given a listener when it asked for its ad. The
        // field is read by reflection.
        assertNotNull(field(ad, "mAdListener"));
        StartApp.idle();
        // No ad: the banner, its close button and the list's room for them stay away.
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.button_close_ad).getVisibility());
        // The list keeps no bottom padding for a banner that is not shown.
        assertEquals(0, main.findViewById(R.id.scroll_list).getPaddingBottom());
        // Map.of and the request's map are compared as maps, so the order of their entries does
        // not matter.
        assertEquals(Map.of("pref", "12", "is_guest", "1"), field(AdManagerUtil.buildAdRequest(), "mCustomTargeting"));
    }

    private static Object field(Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class and not its superclasses, so a
        // field declared in a parent throws NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
