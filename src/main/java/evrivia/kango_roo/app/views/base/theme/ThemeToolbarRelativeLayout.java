/*
 * Builds a themed toolbar layout. setTheme paints the background, the left and right images and
 * the title colour from the application theme, loading images from asset files by name, and the
 * setToolBarButton methods show or hide the four menu buttons by TypeMenu. The view fields and
 * mToolbarButtons start unset and must be filled, in TypeMenu order, before setTheme or any button
 * method runs; the subclass in this package does that when its views change and then calls
 * setTheme. action_save and action_decide are empty hooks that the save and decide buttons call.
 */
package evrivia.kango_roo.app.views.base.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.models.Theme;

import java.io.IOException;
import java.util.List;

public class ThemeToolbarRelativeLayout extends ThemeRelativeLayout {

    /**
     * Each constant's ordinal is the index of its button in mToolbarButtons, so reordering the
     * constants changes which button each one controls.
     */
    public enum TypeMenu {BACK, CANCEL, SAVE, DECIDE};

    public ViewGroup toolbar_background;
    public ImageView toolbar_image_left;
    public ImageView toolbar_image_right;
    public TextView toolbar_text_title;

    public List<CompoundButton> mToolbarButtons;

    public ThemeToolbarRelativeLayout(Context context) {
        this(context, null);
    }

    public ThemeToolbarRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeToolbarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected final void setTheme(){
        Theme theme = NsCalendarApplication.getAppTheme();
        // A non-empty header file name takes precedence over headerColor; if that asset cannot be
        // opened, the background falls back to inactiveIconColor.
        if (!TextUtils.isEmpty(theme.headerFileName)) {
            try {
                toolbar_background.setBackground(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.headerFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
                toolbar_background.setBackgroundColor(theme.inactiveIconColor);
            }
        } else {
            toolbar_background.setBackgroundColor(theme.headerColor);
        }
        // Clearing first means an image from an earlier theme does not stay when the new theme has
        // no file or its asset fails to load.
        toolbar_image_left.setImageDrawable(null);
        if (!TextUtils.isEmpty(theme.leftFileName)) {
            try {
                toolbar_image_left.setImageDrawable(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.leftFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar_image_right.setImageDrawable(null);
        if (!TextUtils.isEmpty(theme.rightFileName)) {
            try {
                toolbar_image_right.setImageDrawable(Drawable.createFromStream(NsCalendarApplication.getInstance().getAssets().open(theme.rightFileName), null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar_text_title.setTextColor(theme.headerTextColor);
    }

    public void setToolBarTitle(int resId){
        toolbar_text_title.setText(resId);
    }

    public void setToolBarTitle(String title){
        toolbar_text_title.setText(title);
    }

    // Buttons are stored in the same order as the TypeMenu constants.
    private CompoundButton getToolBarButton(TypeMenu typeMenu) {
        return mToolbarButtons.get(typeMenu.ordinal());
    }

    public void setToolBarButton(TypeMenu... typeMenu) {
        // Hides all four buttons before showing the requested ones, so each call sets the whole
        // visible set: setToolBarButton(BACK, SAVE) leaves only back and save shown, and a call
        // with no arguments hides them all.
        for (TypeMenu menu : TypeMenu.values()) {
            getToolBarButton(menu).setVisibility(View.GONE);
        }
        for (TypeMenu menu : typeMenu) {
            getToolBarButton(menu).setVisibility(View.VISIBLE);
        }
    }

    public void setToolBarButton(TypeMenu typeMenu, boolean b) {
        getToolBarButton(typeMenu).setVisibility(b? View.VISIBLE: View.GONE);
    }

    public void action_save(){
    }

    public void action_decide(){
    }
}
