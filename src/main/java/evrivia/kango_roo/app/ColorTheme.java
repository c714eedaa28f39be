/*
 * Carries one color theme as an entity: two int settings and fourteen color values held as
 * strings, each with a getter and setter. Nothing here checks the strings or links fields to each
 * other, so any format rule for the color values is kept by the code that fills and reads them.
 * The id is boxed and stays null until it is assigned.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

public class ColorTheme extends EntityAbstract {

    /**
     * A boxed Long, so an unsaved theme can have a null id; getId overrides the one declared by
     * EntityAbstract.
     */
    private Long id;
    /**
     * An int, unlike backgroundColor, which is a string. The two are separate fields, and setting
     * one leaves the other unchanged.
     */
    private int background;
    /**
     * An int rather than a boolean; nothing here limits its value.
     */
    private int dispHeaderFlag;
    /**
     * Color values are stored as strings without parsing here, so a malformed value is kept
     * exactly as given.
     */
    private String secondaryColor;
    private String inactiveIconColor;
    private String backgroundColor;
    private String lineColor;
    private String textColor;
    private String saturdayTextColor;
    private String sundayTextColor;
    private String rokuyoTextColor;
    private String taianTextColor;
    private String headerColor;
    private String headerTextColor;
    private String headerIconColor;
    private String inactiveButtonColor;
    private String dialogBackgroundColor;

    /**
     * Leaves id null, both ints at 0 and every color string null, so a theme built this way needs
     * its fields set before use.
     */
    public ColorTheme() {
    }

    /**
     * Sets only the id; every other field keeps its Java default.
     */
    public ColorTheme(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the field declaration order exactly, and many adjacent ones are Strings.
     * Swapping two of them still compiles but stores colors in the wrong fields; for example,
     * passing textColor before lineColor puts the text color into lineColor.
     */
    public ColorTheme(Long id, int background, int dispHeaderFlag, String secondaryColor, String inactiveIconColor,
                      String backgroundColor, String lineColor, String textColor, String saturdayTextColor,
                      String sundayTextColor, String rokuyoTextColor, String taianTextColor, String headerColor,
                      String headerTextColor, String headerIconColor, String inactiveButtonColor,
                      String dialogBackgroundColor) {
        this.id = id;
        this.background = background;
        this.dispHeaderFlag = dispHeaderFlag;
        this.secondaryColor = secondaryColor;
        this.inactiveIconColor = inactiveIconColor;
        this.backgroundColor = backgroundColor;
        this.lineColor = lineColor;
        this.textColor = textColor;
        this.saturdayTextColor = saturdayTextColor;
        this.sundayTextColor = sundayTextColor;
        this.rokuyoTextColor = rokuyoTextColor;
        this.taianTextColor = taianTextColor;
        this.headerColor = headerColor;
        this.headerTextColor = headerTextColor;
        this.headerIconColor = headerIconColor;
        this.inactiveButtonColor = inactiveButtonColor;
        this.dialogBackgroundColor = dialogBackgroundColor;
    }

    /**
     * Returns null for a theme whose id was never set.
     */
    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getDispHeaderFlag() {
        return dispHeaderFlag;
    }

    public void setDispHeaderFlag(int dispHeaderFlag) {
        this.dispHeaderFlag = dispHeaderFlag;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getInactiveIconColor() {
        return inactiveIconColor;
    }

    public void setInactiveIconColor(String inactiveIconColor) {
        this.inactiveIconColor = inactiveIconColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getSaturdayTextColor() {
        return saturdayTextColor;
    }

    public void setSaturdayTextColor(String saturdayTextColor) {
        this.saturdayTextColor = saturdayTextColor;
    }

    public String getSundayTextColor() {
        return sundayTextColor;
    }

    public void setSundayTextColor(String sundayTextColor) {
        this.sundayTextColor = sundayTextColor;
    }

    public String getRokuyoTextColor() {
        return rokuyoTextColor;
    }

    public void setRokuyoTextColor(String rokuyoTextColor) {
        this.rokuyoTextColor = rokuyoTextColor;
    }

    public String getTaianTextColor() {
        return taianTextColor;
    }

    public void setTaianTextColor(String taianTextColor) {
        this.taianTextColor = taianTextColor;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        this.headerColor = headerColor;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public void setHeaderTextColor(String headerTextColor) {
        this.headerTextColor = headerTextColor;
    }

    public String getHeaderIconColor() {
        return headerIconColor;
    }

    public void setHeaderIconColor(String headerIconColor) {
        this.headerIconColor = headerIconColor;
    }

    public String getInactiveButtonColor() {
        return inactiveButtonColor;
    }

    public void setInactiveButtonColor(String inactiveButtonColor) {
        this.inactiveButtonColor = inactiveButtonColor;
    }

    public String getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    public void setDialogBackgroundColor(String dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
    }

}
