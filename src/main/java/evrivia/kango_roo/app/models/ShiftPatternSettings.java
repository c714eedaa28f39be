/*
 * A shift pattern row in the settings area, exposed through SettingInterface with its own id as
 * the public id. The constructor parses the colour and treats only 1 as true for the hidden and
 * all-day flags. setHidden changes only this object's field.
 */
package evrivia.kango_roo.app.models;

import android.graphics.Color;

/**
 * 設定エリアシフトパターンモデル
 */
public class ShiftPatternSettings implements SettingInterface {
    public int id;
    public String dispName;
    public int color;
    public boolean isHidden;
    public String workTimeStart;
    public String workTimeEnd;
    public boolean isAllday;

    public ShiftPatternSettings(int id, String dispName, String color, int isHidden, String workTimeStart, String workTimeEnd, int isAllday) {
        this.id = id;
        this.dispName = dispName;
        this.color = Color.parseColor(color);
        this.isHidden = (isHidden == 1);
        this.workTimeStart = workTimeStart;
        this.workTimeEnd = workTimeEnd;
        this.isAllday = (isAllday == 1);
    }

    @Override
    public int getPublicId() {
        return id;
    }

    @Override
    public boolean isHidden() {
        return isHidden;
    }

    @Override
    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }
}
