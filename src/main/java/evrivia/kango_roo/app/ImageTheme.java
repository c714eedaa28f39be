/*
 * Plain holder for one image theme: a key, a display name and order, four image file names,
 * fifteen color strings and an int scheduleColorId. Values come in either field by field through
 * the setters or all at once through the 23-argument constructor, whose parameters follow the
 * field declaration order.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * 画像テーマエンティティ。画像ファイル名はテーマごとの assets フォルダ内の名前、色は "#RRGGBB" 形式。
 */
public class ImageTheme extends EntityAbstract {

    /**
     * Overrides the key getter of EntityAbstract and is null until a key is set.
     */
    private Long id;
    private String dispName;
    private int dispOrder;
    /**
     * Four image file names: header, left, right and preview; only the bare name is held, not the
     * folder it belongs to.
     */
    private String headerFileName;
    private String leftFileName;
    private String rightFileName;
    private String previewFileName;
    /**
     * The fifteen color fields from here through dialogBackgroundColor are plain strings; nothing
     * in this class parses or checks them, so a malformed value is stored as given.
     */
    private String primaryColor;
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
     * Stored as a plain int, with no reference to a Color object held here.
     */
    private int scheduleColorId;

    public ImageTheme() {
    }

    /**
     * Sets only the key; every string stays null and dispOrder and scheduleColorId stay 0.
     */
    public ImageTheme(Long id) {
        this.id = id;
    }

    /**
     * All 23 arguments are positional and 20 of them are String, so swapping two string arguments,
     * such as two colors, still compiles but stores each value in the wrong field.
     */
    public ImageTheme(Long id, String dispName, int dispOrder, String headerFileName, String leftFileName, String rightFileName, String previewFileName, String primaryColor, String secondaryColor, String inactiveIconColor, String backgroundColor, String lineColor, String textColor, String saturdayTextColor, String sundayTextColor, String rokuyoTextColor, String taianTextColor, String headerColor, String headerTextColor, String headerIconColor, String inactiveButtonColor, String dialogBackgroundColor, int scheduleColorId) {
        this.id = id;
        this.dispName = dispName;
        this.dispOrder = dispOrder;
        this.headerFileName = headerFileName;
        this.leftFileName = leftFileName;
        this.rightFileName = rightFileName;
        this.previewFileName = previewFileName;
        this.primaryColor = primaryColor;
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
        this.scheduleColorId = scheduleColorId;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDispName() {
        return dispName;
    }

    public void setDispName(String dispName) {
        this.dispName = dispName;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getHeaderFileName() {
        return headerFileName;
    }

    public void setHeaderFileName(String headerFileName) {
        this.headerFileName = headerFileName;
    }

    public String getLeftFileName() {
        return leftFileName;
    }

    public void setLeftFileName(String leftFileName) {
        this.leftFileName = leftFileName;
    }

    public String getRightFileName() {
        return rightFileName;
    }

    public void setRightFileName(String rightFileName) {
        this.rightFileName = rightFileName;
    }

    public String getPreviewFileName() {
        return previewFileName;
    }

    public void setPreviewFileName(String previewFileName) {
        this.previewFileName = previewFileName;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Each setter replaces one field alone; changing one color leaves the related header, text and
     * icon colors untouched.
     */
    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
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

    public int getScheduleColorId() {
        return scheduleColorId;
    }

    public void setScheduleColorId(int scheduleColorId) {
        this.scheduleColorId = scheduleColorId;
    }
}
