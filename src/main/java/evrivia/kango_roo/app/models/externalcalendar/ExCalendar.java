/*
 * Represents one external calendar and works out the icon and color to show for it, preferring
 * stored per-calendar preferences over built-in defaults. Settings are looked up by calendar id
 * through PrefUtils and, for a stored color id, through SQLHelper, then kept in a static cache
 * that all instances share. The cache is never refreshed on its own, so after settings change
 * clearCalendarSettingsCache has to run before new values are seen.
 */
package evrivia.kango_roo.app.models.externalcalendar;

import evrivia.kango_roo.app.models.SQLHelper;
import evrivia.kango_roo.app.utils.PrefUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ExCalendar implements Serializable {
    public long id;
    public String title;
    public int color;

    static final String[] BIRTHDAY_CALENDAR_TITLES = new String[]{"誕生日", "BIRTHDAYS", "CONTACTS"};

    private static HashMap<Long, CalendarSetting> mCalendarSettings = new HashMap<Long, CalendarSetting>();

    public boolean isBirthday() {
        return isBirthday(title);
    }

    public String getDefaultIconId() {
        return isBirthday() ? "1066" : "-1";
    }

    public String getSettingIconId() {
        CalendarSetting calendarSetting = getCalendarSetting(id);
        // If no icon id is stored for this calendar, the default for a birthday or ordinary
        // calendar is returned.
        return ObjectUtils.defaultIfNull(calendarSetting.iconId, getDefaultIconId());
    }

    public int getSettingColor() {
        CalendarSetting calendarSetting = getCalendarSetting(id);
        // A color is only present when a color id was stored, so otherwise the calendar's own
        // color is used.
        return ObjectUtils.defaultIfNull(calendarSetting.color, color);
    }

    private static boolean isBirthday(String title) {
        // Upper-casing makes the match ignore case for Latin titles; a null title becomes null,
        // which matches no entry and gives false.
        return ArrayUtils.contains(BIRTHDAY_CALENDAR_TITLES, StringUtils.upperCase(title));
    }

    private static CalendarSetting getCalendarSetting(long calendarId) {
        CalendarSetting setting = mCalendarSettings.get(calendarId);
        // A calendar with nothing stored still gets an empty setting cached, so preferences are
        // read at most once per id until the cache is cleared.
        if (setting == null) {
            setting = new CalendarSetting();
            final PrefUtils.ExCalendarSetting exCalendarSetting = PrefUtils.getExCalendarIcon(calendarId);
            if(exCalendarSetting != null){
                setting.iconId = exCalendarSetting.iconId;
                setting.colorId = exCalendarSetting.colorId;
                if(setting.colorId != null) {
                    setting.color = SQLHelper.getInstance().getColor(setting.colorId);
                }
            }
            mCalendarSettings.put(calendarId, setting);
        }
        return setting;
    }

    public static void clearCalendarSettingsCache(){
        mCalendarSettings.clear();
    }

    private static class CalendarSetting {
        public String iconId;
        public Integer color;
        public Integer colorId;
    }
}
