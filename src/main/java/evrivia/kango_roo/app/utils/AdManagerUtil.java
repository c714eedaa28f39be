/*
 * Builds an ad request whose custom targeting comes from stored user preferences. The graduation
 * and prefecture keys are added only when their stored value is not blank, and the guest key is
 * added on every call.
 */
package evrivia.kango_roo.app.utils;

import evrivia.kango_roo.app.models.MyPrefs_;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.apache.commons.lang3.StringUtils;

public class AdManagerUtil {

    private static final String KEY_PREF       = "pref";
    private static final String KEY_GRADUATION = "graduation";
    private static final String KEY_GUEST      = "is_guest";
    private static final String KEY_DEVENV     = "dev";

    private AdManagerUtil() {}

    public static AdManagerAdRequest buildAdRequest() {
        AdManagerAdRequest.Builder builder = new AdManagerAdRequest.Builder();
        MyPrefs_ prefs = PrefUtils.getPrefs();
        // defaultIfBlank turns an empty or whitespace-only value into null, so a blank preference
        // sends no key at all instead of an empty value.
        String graduation = StringUtils.defaultIfBlank(prefs.user_graduation().get(), null);
        if(null != graduation) {
            builder.addCustomTargeting(KEY_GRADUATION, graduation);
        }
        String prefecture = StringUtils.defaultIfBlank(prefs.user_prefecture().get(), null);
        if(null != prefecture) {
            builder.addCustomTargeting(KEY_PREF, prefecture);
        }
        // "1" only when isLoginFirst is true and the account is not regular, otherwise "0".
        builder.addCustomTargeting(KEY_GUEST, Utils.isLoginFirst() && !Utils.isRegularAccount() ? "1" : "0");
        return builder.build();
    }

}
