/*
 * Holds one calendar color theme built from hex color strings and turns each string into a packed
 * ARGB int through Color.parseColor, which throws IllegalArgumentException on any string it cannot
 * parse. One constructor also resolves three image asset names through AssetsUtil for a theme
 * group, while the other leaves those names null and takes the white-background flag from its
 * caller. Both constructors end by calling setOriginal, which derives two translucent variants of
 * primaryColor, so primaryColor must be assigned before that call.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import evrivia.kango_roo.app.utils.AssetsUtil;

public class Theme {
    /**
     * Stays null when the constructor without a theme group is used, as do leftFileName and
     * rightFileName.
     */
    public String headerFileName = null;
    public String leftFileName = null;
    public String rightFileName = null;
    public boolean isBackgroundWhite;

    public int primaryColor;
    public int todayBackgroundColor;
    public int categoryTitleColor;
    public int secondaryColor;
    public int inactiveIconColor;
    public int backgroundColor;
    public int lineColor;
    public int textColor;
    public int saturdayTextColor;
    public int sundayTextColor;
    public int rokuyoTextColor;
    public int taianTextColor;
    public int headerColor;
    public int headerTextColor;
    public int headerIconColor;
    public int inactiveButtonColor;
    public int dialogBackgroundColor;
    public int inactiveTabColor;

    public int scheduleColorId;

    public Theme() {}

    /**
     * Fills every color field from its own argument, except that an empty or null headerColor or
     * headerIconColor falls back to primaryColor.
     */
    public Theme(int themeGroupId, String headerOriFileName, String leftOriFileName, String rightOriFileName,
                 String primaryColor, String secondaryColor, String inactiveIconColor, String backgroundColor,
                 String lineColor, String textColor, String saturdayTextColor, String sundayTextColor, String rokuyoTextColor, String taianTextColor,
                 String headerColor, String headerTextColor, String headerIconColor, String inactiveButtonColor, String dialogBackgroundColor,
                 String inactiveTabColor, int scheduleColorId) {
        headerFileName = AssetsUtil.getFullFileName(themeGroupId, headerOriFileName);
        leftFileName = AssetsUtil.getFullFileName(themeGroupId, leftOriFileName);
        rightFileName = AssetsUtil.getFullFileName(themeGroupId, rightOriFileName);
        this.primaryColor = Color.parseColor(primaryColor);
        this.secondaryColor = Color.parseColor(secondaryColor);
        this.inactiveIconColor = Color.parseColor(inactiveIconColor);
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.lineColor = Color.parseColor(lineColor);
        this.textColor = Color.parseColor(textColor);
        this.saturdayTextColor = Color.parseColor(saturdayTextColor);
        this.sundayTextColor = Color.parseColor(sundayTextColor);
        this.rokuyoTextColor = Color.parseColor(rokuyoTextColor);
        this.taianTextColor = Color.parseColor(taianTextColor);
        // TextUtils.isEmpty treats both null and "" as empty, so either one means "use the primary
        // color" instead of reaching parseColor and failing.
        this.headerColor = TextUtils.isEmpty(headerColor) ? this.primaryColor : Color.parseColor(headerColor);
        this.headerTextColor = Color.parseColor(headerTextColor);
        this.headerIconColor = TextUtils.isEmpty(headerIconColor) ? this.primaryColor : Color.parseColor(headerIconColor);
        this.inactiveButtonColor = Color.parseColor(inactiveButtonColor);
        this.dialogBackgroundColor = Color.parseColor(dialogBackgroundColor);
        this.inactiveTabColor = Color.parseColor(inactiveTabColor);
        this.scheduleColorId = scheduleColorId;
        // Only an exact opaque white such as "#FFFFFF" matches Color.WHITE, so "#80FFFFFF" parses
        // to a different int and leaves the flag false.
        this.isBackgroundWhite = this.backgroundColor == Color.WHITE;
        setOriginal();
    }

    /**
     * Has no asset file names and no separate inactive tab color: the tab reuses the inactive icon
     * color and the white flag is passed in rather than derived.
     */
    public Theme(int scheduleColorId, String primaryColor, String secondaryColor, String inactiveIconColor, String backgroundColor,
                 String lineColor, String textColor,  String saturdayTextColor, String sundayTextColor, String rokuyoTextColor, String taianTextColor,
                 String headerColor, String headerTextColor, String headerIconColor, String inactiveButtonColor, String dialogBackgroundColor,
                 boolean isBackgroundWhite) {
        this.primaryColor = Color.parseColor(primaryColor);
        this.secondaryColor = Color.parseColor(secondaryColor);
        this.inactiveIconColor = Color.parseColor(inactiveIconColor);
        this.backgroundColor = Color.parseColor(backgroundColor);
        this.lineColor = Color.parseColor(lineColor);
        this.textColor = Color.parseColor(textColor);
        this.saturdayTextColor = Color.parseColor(saturdayTextColor);
        this.sundayTextColor = Color.parseColor(sundayTextColor);
        this.rokuyoTextColor = Color.parseColor(rokuyoTextColor);
        this.taianTextColor = Color.parseColor(taianTextColor);
        this.headerColor = TextUtils.isEmpty(headerColor) ? this.primaryColor : Color.parseColor(headerColor);
        this.headerTextColor = Color.parseColor(headerTextColor);
        this.headerIconColor = TextUtils.isEmpty(headerIconColor) ? this.primaryColor : Color.parseColor(headerIconColor);
        this.inactiveButtonColor = Color.parseColor(inactiveButtonColor);
        this.dialogBackgroundColor = Color.parseColor(dialogBackgroundColor);
        // Copies the already parsed inactiveIconColor, so it must run after that field is set.
        this.inactiveTabColor = this.inactiveIconColor;
        this.scheduleColorId = scheduleColorId;
        this.isBackgroundWhite = isBackgroundWhite;
        setOriginal();
    }

    /**
     * Derives the translucent colors from primaryColor, so any later change to primaryColor leaves
     * these two fields stale until this runs again.
     */
    private void setOriginal() {
        // Alpha 127 of 255 gives about half opacity; for "#3366CC" the result is 0x7F3366CC.
        this.todayBackgroundColor = ColorUtils.setAlphaComponent(this.primaryColor, 127);
        // Alpha 38 of 255 gives about 15% opacity, a faint tint of the primary color.
        this.categoryTitleColor = ColorUtils.setAlphaComponent(this.primaryColor, 38);
    }
}
