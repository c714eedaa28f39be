/*
 * Reads and writes shift rows in SQLite through raw SQL, joining shifts to shift_patterns, colors
 * and, for alerts, snoozes, and maps cursor rows into view models for a single day, a date range,
 * the calendar, alerts, sharing and export. Dates are stored as yyyy-MM-dd text, so range filters
 * compare strings, and that format keeps string order equal to date order. Deleting only sets
 * deleteFlag, and every query that returns shift details filters on deleteFlag = 0. Pattern
 * changes reach existing shifts through the pattern update methods, where the edited flag decides
 * which settings a shift takes from its pattern, while sync and importFromOld copy rows in from a
 * database attached as sub_db.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.Shift;
import evrivia.kango_roo.app.ShiftDao;
import evrivia.kango_roo.app.models.CalendarShift;
import evrivia.kango_roo.app.models.ExShift;
import evrivia.kango_roo.app.models.ShareShift;
import evrivia.kango_roo.app.models.ShiftAlertDetail;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

// SQL多すぎ。メソッドの切り出し要検討
public class ShiftsLogic extends BaseSingleKeyLogic<Shift> {

    /**
     * Takes the shift DAO from the application-wide session; load later casts mDao back to
     * ShiftDao so it can map a cursor row into a Shift entity.
     */
    public ShiftsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShiftDao();
    }

    // シフト取得（指定日）
    public evrivia.kango_roo.app.models.Shift getShift(String shiftDate) {
        // Column positions matter: indexes 0 to 8 are the fixed fields (alertTime at 8), so
        // memberId1 sits at index 9 and memberId60 at index 68, which is the offset parseShift
        // relies on.
        Cursor c = rawQuery(
                "SELECT shiftDate, dispName, color, a.allday, holiday, a.workTimeStart, a.workTimeEnd, memo, a.alertTime, " +
                        "memberId1, memberId2, memberId3, memberId4, memberId5, memberId6, " +
                        "memberId7, memberId8, memberId9, memberId10, memberId11, memberId12, " +
                        "memberId13, memberId14, memberId15, memberId16, memberId17, memberId18, " +
                        "memberId19, memberId20, memberId21, memberId22, memberId23, memberId24, " +
                        "memberId25, memberId26, memberId27, memberId28, memberId29, memberId30, " +
                        "memberId31, memberId32, memberId33, memberId34, memberId35, memberId36, " +
                        "memberId37, memberId38, memberId39, memberId40, memberId41, memberId42, " +
                        "memberId43, memberId44, memberId45, memberId46, memberId47, memberId48, " +
                        "memberId49, memberId50, memberId51, memberId52, memberId53, memberId54, " +
                        "memberId55, memberId56, memberId57, memberId58, memberId59, memberId60 " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id " +
                        "WHERE deleteFlag = 0 AND shiftDate = ?;",
                shiftDate);
        evrivia.kango_roo.app.models.Shift shift = null;

        // The member display list is fetched only when a live row exists for the date; with no
        // row, or only a row with deleteFlag = 1, the method returns null.
        if (c.moveToFirst()) {
            final List<Pair<Integer, String>> columns = new MembersLogic().loadDisp();
            shift = parseShift(c, columns);
        }

        c.close();

        return shift;
    }

    // シフト取得（指定日範囲）
    public List<evrivia.kango_roo.app.models.Shift> getShifts(String start, String end) {
        // Both bounds are inclusive and compared as text, so start and end must use the same
        // yyyy-MM-dd form as the stored shiftDate or rows will be missed.
        Cursor c = rawQuery(
                "SELECT shiftDate, dispName, color, a.allday, holiday, a.workTimeStart, a.workTimeEnd, memo, a.alertTime, " +
                        "memberId1, memberId2, memberId3, memberId4, memberId5, memberId6, " +
                        "memberId7, memberId8, memberId9, memberId10, memberId11, memberId12, " +
                        "memberId13, memberId14, memberId15, memberId16, memberId17, memberId18, " +
                        "memberId19, memberId20, memberId21, memberId22, memberId23, memberId24, " +
                        "memberId25, memberId26, memberId27, memberId28, memberId29, memberId30, " +
                        "memberId31, memberId32, memberId33, memberId34, memberId35, memberId36, " +
                        "memberId37, memberId38, memberId39, memberId40, memberId41, memberId42, " +
                        "memberId43, memberId44, memberId45, memberId46, memberId47, memberId48, " +
                        "memberId49, memberId50, memberId51, memberId52, memberId53, memberId54, " +
                        "memberId55, memberId56, memberId57, memberId58, memberId59, memberId60 " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id " +
                        "WHERE deleteFlag = 0 AND shiftDate >= ? AND shiftDate <= ?;",
                start,
                end);
        List<evrivia.kango_roo.app.models.Shift> list = new ArrayList<>();

        // Fetched once before the loop and reused for every row, since the member display list
        // does not depend on the shift being read.
        final List<Pair<Integer, String>> columns = new MembersLogic().loadDisp();

        while (c.moveToNext()) {
            list.add(parseShift(c, columns));
        }

        c.close();

        return list;
    }

    // Cursorから変換
    private evrivia.kango_roo.app.models.Shift parseShift(Cursor c, List<Pair<Integer, String>> columns) {
        // Starts from an empty array, so a shift with no flagged members yields an empty joined
        // string rather than null.
        String members[] = new String[]{};

        for (Pair<Integer, String> column : columns) {
            // The pair's first value is shifted by 8 to reach its memberId column: a pair whose
            // first value is 3 reads index 11, which is memberId3. Only a stored value of exactly
            // 1 adds the pair's second value to the list; 0, NULL or any other number leaves it
            // out.
            if (c.getInt(column.first + 8) == 1) {
                // ArrayUtils.add returns a new, longer array each time, so the reassignment is
                // needed or the added name would be lost.
                members = ArrayUtils.add(members, column.second);
            }
        }

        // Arguments follow the query's column order; members are joined with "/" so flagged names
        // A and B become "A/B", and the last argument is true whenever alertTime (index 8) holds a
        // non-empty string.
        return new evrivia.kango_roo.app.models.Shift(
                c.getString(0),
                c.getString(1),
                c.getString(2),
                c.getInt(3),
                c.getInt(4),
                c.getString(5),
                c.getString(6),
                c.getString(7),
                members == null ? null : TextUtils.join("/", members),
                !TextUtils.isEmpty(c.getString(8)));
    }

    // カレンダー用の簡略シフト取得（指定日範囲）
    public Map<String, CalendarShift> getCalendarShifts(String start, String end) {
        // Reads only the four fields the calendar needs and skips the member columns, keeping the
        // range query light.
        Cursor c = rawQuery(
                "SELECT shiftDate, shiftPatternId, dispName, color " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id " +
                        "WHERE deleteFlag = 0 AND shiftDate >= ? AND shiftDate <= ?;",
                start, end);
        Map<String, CalendarShift> map = new HashMap<>();

        while (c.moveToNext()) {
            CalendarShift shift = new CalendarShift(
                    c.getString(0),
                    c.getInt(1),
                    c.getString(2),
                    c.getString(3));

            // Keyed by shiftDate, so if two live rows share a date the later one read replaces the
            // earlier; the HashMap keeps no date order.
            map.put(c.getString(0), shift);
        }

        c.close();

        return map;
    }

    /**
     * Builds the shift from its pattern: the work times, allday and alert settings are copied from
     * shift_patterns, creator fills both creator and modifier, and columns not listed take the
     * table's defaults. If no pattern has the given id, the SELECT returns no rows and nothing is
     * written. REPLACE means a row that breaks a uniqueness constraint is removed before the new
     * one is inserted.
     */
    public void insert(LocalDate shiftDate, int patternId, String creator) {
        execSQL(
                "REPLACE INTO shifts (shiftDate, " +
                        "shiftpatternId, workTimeStart, workTimeEnd, allday, snoozeId, soundFileName, vibration, " +
                        "alertDaysBefore, alertTime, creator, modifier, modified) " +
                        "SELECT ?, id, " +
                        "workTimeStart, workTimeEnd, allday, snoozeId, soundFileName, vibration, " +
                        "alertDaysBefore, alertTime, ?, ?, ? " +
                        "FROM shift_patterns WHERE id = ?;",
                shiftDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")), creator, creator, getModified(), patternId);
    }

    /**
     * Soft delete: the row stays in the table with deleteFlag = 1, which hides it from every read
     * here that filters on deleteFlag = 0, and records who changed it and when.
     */
    public void delete(LocalDate shiftDate, String modifier) {
        String date = DateUtils.format(shiftDate, "yyyy-MM-dd");
        execSQL("UPDATE shifts SET deleteFlag = 1, modifier = ?, modified = ? WHERE shiftDate = ?;", modifier, getModified(), date);
    }

    /**
     * The arguments must line up with the 73 placeholders: memberId1 to memberId60, then memo
     * through alertTime, then modifier, modified, and finally shiftDate for the WHERE clause. The
     * row is matched by shiftDate, so id and shiftPatternId are left unchanged.
     */
    public void update(Shift shift, String modifier) {
        execSQL(
                "UPDATE shifts SET " +
                        "memberId1=?, memberId2=?, memberId3=?, memberId4=?, memberId5=?, memberId6=?, memberId7=?, memberId8=?, memberId9=?, memberId10=?, memberId11=?, memberId12=?, memberId13=?, memberId14=?, memberId15=?, memberId16=?, memberId17=?, memberId18=?, memberId19=?, memberId20=?, memberId21=?, memberId22=?, memberId23=?, memberId24=?, memberId25=?, memberId26=?, memberId27=?, memberId28=?, memberId29=?, memberId30=?, memberId31=?, memberId32=?, memberId33=?, memberId34=?, memberId35=?, memberId36=?, memberId37=?, memberId38=?, memberId39=?, memberId40=?, memberId41=?, memberId42=?, memberId43=?, memberId44=?, memberId45=?, memberId46=?, memberId47=?, memberId48=?, memberId49=?, memberId50=?, memberId51=?, memberId52=?, memberId53=?, memberId54=?, memberId55=?, memberId56=?, memberId57=?, memberId58=?, memberId59=?, memberId60=?, " +
                        "memo=?, edited=?, workTimeStart=?, workTimeEnd=?, allday=?, snoozeId=?, soundFileName=?, vibration=?, " +
                        "alertDaysBefore=?, alertTime=?, modifier=?, modified=? WHERE shiftDate = ?;",
                shift.getMemberId1(), shift.getMemberId2(), shift.getMemberId3(), shift.getMemberId4(), shift.getMemberId5(), shift.getMemberId6(), shift.getMemberId7(), shift.getMemberId8(), shift.getMemberId9(), shift.getMemberId10(), shift.getMemberId11(), shift.getMemberId12(), shift.getMemberId13(), shift.getMemberId14(), shift.getMemberId15(), shift.getMemberId16(), shift.getMemberId17(), shift.getMemberId18(), shift.getMemberId19(), shift.getMemberId20(), shift.getMemberId21(), shift.getMemberId22(), shift.getMemberId23(), shift.getMemberId24(), shift.getMemberId25(), shift.getMemberId26(), shift.getMemberId27(), shift.getMemberId28(), shift.getMemberId29(), shift.getMemberId30(), shift.getMemberId31(), shift.getMemberId32(), shift.getMemberId33(), shift.getMemberId34(), shift.getMemberId35(), shift.getMemberId36(), shift.getMemberId37(), shift.getMemberId38(), shift.getMemberId39(), shift.getMemberId40(), shift.getMemberId41(), shift.getMemberId42(), shift.getMemberId43(), shift.getMemberId44(), shift.getMemberId45(), shift.getMemberId46(), shift.getMemberId47(), shift.getMemberId48(), shift.getMemberId49(), shift.getMemberId50(), shift.getMemberId51(), shift.getMemberId52(), shift.getMemberId53(), shift.getMemberId54(), shift.getMemberId55(), shift.getMemberId56(), shift.getMemberId57(), shift.getMemberId58(), shift.getMemberId59(), shift.getMemberId60(),
                shift.getMemo(), shift.getEdited(), shift.getWorkTimeStart(), shift.getWorkTimeEnd(), shift.getAllday(), shift.getSnoozeId(), shift.getSoundFileName(), shift.getVibration(), shift.getAlertDaysBefore(), shift.getAlertTime(), modifier, getModified(), shift.getShiftDate());
    }

    // シフトを取得
    public Shift load(String shiftDate) {
        Shift shift = null;

        // Columns are listed in the entity's field order because readEntity reads by position;
        // adding or moving a column here without matching the DAO would shift every value after
        // it.
        Cursor c = rawQuery(
                "SELECT id, shiftDate, " +
                        "shiftPatternId, " +
                        "memberId1, memberId2, memberId3, memberId4, memberId5, memberId6, memberId7, memberId8, memberId9, memberId10, memberId11, memberId12, memberId13, memberId14, memberId15, memberId16, memberId17, memberId18, memberId19, memberId20, " +
                        "memberId21, memberId22, memberId23, memberId24, memberId25, memberId26, memberId27, memberId28, memberId29, memberId30, memberId31, memberId32, memberId33, memberId34, memberId35, memberId36, memberId37, memberId38, memberId39, memberId40, " +
                        "memberId41, memberId42, memberId43, memberId44, memberId45, memberId46, memberId47, memberId48, memberId49, memberId50, memberId51, memberId52, memberId53, memberId54, memberId55, memberId56, memberId57, memberId58, memberId59, memberId60, " +
                        "memo, edited, workTimeStart, workTimeEnd, allday, snoozeId, soundFileName, vibration, alertDaysBefore, alertTime, deleteFlag, creator, modifier, modified " +
                        "FROM shifts " +
                        "WHERE deleteFlag = 0 AND shiftDate = ?;",
                shiftDate);

        if (c.moveToFirst()) {
            // Offset 0 tells the DAO that the entity's first column is at cursor index 0.
            shift = ((ShiftDao) mDao).readEntity(c, 0);
        }

        c.close();

        return shift;
    }

    // シフトアラートの詳細を取得
    public ShiftAlertDetail getAlert(String shiftDate) {
        // The LEFT JOIN on snoozes keeps shifts that have no snooze, in which case intervalTime
        // and the snooze name come back NULL; the inner joins drop any shift whose pattern or
        // color row is missing.
        Cursor c = rawQuery(
                "SELECT a.id, shiftDate, b.dispName, color, a.workTimeStart, intervalTime, d.dispName, a.soundFileName, a.vibration, a.alertDaysBefore, a.alertTime " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id LEFT JOIN snoozes d ON a.snoozeId = d.id " +
                        "WHERE deleteFlag = 0 AND shiftDate = ?;",
                shiftDate);

        ShiftAlertDetail detail = null;

        if (c.moveToFirst()) {
            // Nullable integer columns are checked with isNull first so a missing value becomes a
            // Java null instead of whatever number the cursor would give for NULL; vibration is
            // true only when stored as exactly 1.
            detail = new ShiftAlertDetail(
                    c.getInt(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.isNull(5) ? null : c.getInt(5),
                    c.getString(6),
                    c.getString(7),
                    !c.isNull(8) && c.getInt(8) == 1,
                    c.isNull(9) ? null : c.getInt(9),
                    c.getString(10)
            );
        }

        c.close();

        return detail;
    }

    // シフトアラート一覧を取得
    public List<ShiftAlertDetail> getAlerts(String date) {
        // Returns only shifts that have an alert configured (alertDaysBefore set) from the given
        // date onward, with no upper bound, so the list grows with every future shift.
        Cursor c = rawQuery(
                "SELECT a.id, shiftDate, b.dispName, color, a.workTimeStart, intervalTime, d.dispName, a.soundFileName, a.vibration, a.alertDaysBefore, a.alertTime " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id LEFT JOIN snoozes d ON a.snoozeId = d.id " +
                        "WHERE deleteFlag = 0 AND a.alertDaysBefore IS NOT NULL AND shiftDate >= ?;",
                date);

        List<ShiftAlertDetail> list = new ArrayList<>();

        while (c.moveToNext()) {
            list.add(new ShiftAlertDetail(
                    c.getInt(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.isNull(5) ? null : c.getInt(5),
                    c.getString(6),
                    c.getString(7),
                    !c.isNull(8) && c.getInt(8) == 1,
                    c.isNull(9) ? null : c.getInt(9),
                    c.getString(10)
            ));
        }

        c.close();

        return list;
    }

    // シフト全アラートを取得
    public List<ShiftAlertDetail> getAllAlerts(int patternId, String date) {
        // Unlike getAlerts, this does not require alertDaysBefore, so it returns every live shift
        // of the pattern on or after the date, including ones without an alert.
        Cursor c = rawQuery(
                "SELECT a.id, shiftDate, b.dispName, color, a.workTimeStart, intervalTime, d.dispName, a.soundFileName, a.vibration, a.alertDaysBefore, a.alertTime " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id LEFT JOIN snoozes d ON a.snoozeId = d.id " +
                        "WHERE deleteFlag = 0 AND b.id = ? AND shiftDate >= ?;",
                patternId,
                date);

        List<ShiftAlertDetail> list = new ArrayList<>();

        while (c.moveToNext()) {
            list.add(new ShiftAlertDetail(
                    c.getInt(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.isNull(5) ? null : c.getInt(5),
                    c.getString(6),
                    c.getString(7),
                    !c.isNull(8) && c.getInt(8) == 1,
                    c.isNull(9) ? null : c.getInt(9),
                    c.getString(10)
            ));
        }

        c.close();

        return list;
    }

    // シェア用シフトを取得
    public ShareShift getShareShift(String date) {
        Cursor c = rawQuery(
                "SELECT shiftDate, a.id, dispName, color, a.allday, a.workTimeStart, a.workTimeEnd, holiday " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id INNER JOIN colors c ON dispColorId = c.id " +
                        "WHERE deleteFlag = 0 AND shiftDate = ?;",
                date);

        ShareShift shift = null;

        if (c.moveToFirst()) {
            // Index 1 carries the shift's row id, and holiday is read last at index 7, matching
            // the SELECT order rather than the order used by getShift.
            shift = new ShareShift(
                    c.getString(0),
                    c.getInt(1),
                    c.getString(2),
                    c.getString(3),
                    c.getInt(4),
                    c.getString(5),
                    c.getString(6),
                    c.getInt(7)
            );
        }

        c.close();

        return shift;
    }

    // 最もシフトIDの大きい値を取得
    public int getMaxShiftId() {
        // Counts soft-deleted rows too, since there is no deleteFlag filter. MAX over an empty
        // table still yields one row holding NULL, so the -1 fallback applies only if the cursor
        // returns no row at all.
        Cursor c = rawQuery("SELECT MAX(id) FROM shifts;");

        int id = -1;

        if (c.moveToFirst()) {
            id = c.getInt(0);
        }

        c.close();

        return id;
    }

    // 外部出力用シフトを取得（指定日範囲）
    public List<ExShift> getExShifts(String startDate, String endDate, boolean isExcludeFixHoliday) {
        // The holiday filter is added by string concatenation instead of a bound parameter,
        // because it either appears or not; the join omits colors, since the export row carries no
        // color.
        Cursor c = rawQuery(
                "SELECT shiftDate, dispName, a.allday, a.workTimeStart, a.workTimeEnd, memo " +
                        "FROM shifts a INNER JOIN shift_patterns b ON a.shiftPatternId = b.id " +
                        "WHERE deleteFlag = 0 AND shiftDate >= ? AND shiftDate <= ?" + (isExcludeFixHoliday ? " AND holiday = 0" : "") + ";",
                startDate,
                endDate);
        List<ExShift> list = new ArrayList<>();

        while (c.moveToNext()) {
            list.add(new ExShift(
                    c.getString(0),
                    c.getString(1),
                    c.getInt(2),
                    c.getString(3),
                    c.getString(4),
                    c.getString(5)
            ));
        }

        c.close();

        return list;
    }

    /**
     * Merges rows from the attached database sub_db into the local table; sub_db must be attached
     * to this connection before the call or the statement fails. A remote row is taken when no
     * local row has its date (a.id is null) or when its modified value is greater than the local
     * one.
     */
    public void sync() {
        // deleteFlag is copied as well, so a deletion made in sub_db hides the local row after
        // sync. If the local modified is NULL the comparison is NULL, so that row is only replaced
        // when no local row exists. The id column is not copied, so REPLACE relies on a uniqueness
        // conflict to overwrite an existing row.
        execSQL(
                "REPLACE INTO shifts ( shiftDate, shiftPatternId, " +
                        "memberId1, memberId2, memberId3, memberId4, memberId5, memberId6, memberId7, memberId8, memberId9, memberId10, memberId11, memberId12, memberId13, memberId14, memberId15, memberId16, memberId17, memberId18, memberId19, memberId20, " +
                        "memberId21, memberId22, memberId23, memberId24, memberId25, memberId26, memberId27, memberId28, memberId29, memberId30, memberId31, memberId32, memberId33, memberId34, memberId35, memberId36, memberId37, memberId38, memberId39, memberId40, " +
                        "memberId41, memberId42, memberId43, memberId44, memberId45, memberId46, memberId47, memberId48, memberId49, memberId50, memberId51, memberId52, memberId53, memberId54, memberId55, memberId56, memberId57, memberId58, memberId59, memberId60, " +
                        "memo, edited, workTimeStart, workTimeEnd, allday, snoozeId, soundFileName, vibration, alertDaysBefore, alertTime, deleteFlag, creator, modifier, modified) " +
                        "SELECT " +
                        "b.shiftDate, b.shiftPatternId, " +
                        "b.memberId1, b.memberId2, b.memberId3, b.memberId4, b.memberId5, b.memberId6, b.memberId7, b.memberId8, b.memberId9, b.memberId10, b.memberId11, b.memberId12, b.memberId13, b.memberId14, b.memberId15, b.memberId16, b.memberId17, b.memberId18, b.memberId19, b.memberId20, " +
                        "b.memberId21, b.memberId22, b.memberId23, b.memberId24, b.memberId25, b.memberId26, b.memberId27, b.memberId28, b.memberId29, b.memberId30, b.memberId31, b.memberId32, b.memberId33, b.memberId34, b.memberId35, b.memberId36, b.memberId37, b.memberId38, b.memberId39, b.memberId40, " +
                        "b.memberId41, b.memberId42, b.memberId43, b.memberId44, b.memberId45, b.memberId46, b.memberId47, b.memberId48, b.memberId49, b.memberId50, b.memberId51, b.memberId52, b.memberId53, b.memberId54, b.memberId55, b.memberId56, b.memberId57, b.memberId58, b.memberId59, b.memberId60, " +
                        "b.memo, b.edited, b.workTimeStart, b.workTimeEnd, b.allday, b.snoozeId, b.soundFileName, b.vibration, b.alertDaysBefore, b.alertTime, b.deleteFlag, b.creator, b.modifier, b.modified " +
                        "FROM sub_db.shifts as b " +
                        "LEFT JOIN shifts as a " +
                        "ON (a.shiftDate = b.shiftDate) " +
                        "WHERE b.modified > a.modified OR a.id is null;");
    }

    // 勤務時間変更を適用
    public void updateWorkTimePattern(int patternId) {
        // Touches only shifts marked edited = 1: they take the pattern's new work time and allday
        // but keep their own alert settings, modifier and modified, unlike updatePattern.
        execSQL(
                "UPDATE shifts SET " +
                        "workTimeStart = (SELECT workTimeStart FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "workTimeEnd = (SELECT workTimeEnd FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "allday = (SELECT allday FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) " +
                        "WHERE shiftPatternId = ? AND edited = 1 AND deleteFlag = 0;",
                patternId);
    }

    // 勤務時間・アラート変更を適用
    public void updatePattern(int patternId) {
        // Touches only unedited shifts (edited = 0), which take every work time and alert setting
        // from the pattern plus its modifier and modified values, so they stay in step with the
        // pattern.
        execSQL(
                "UPDATE shifts SET " +
                        "workTimeStart = (SELECT workTimeStart FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "workTimeEnd = (SELECT workTimeEnd FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "allday = (SELECT allday FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "snoozeId = (SELECT snoozeId FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "soundFileName = (SELECT soundFileName FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "vibration = (SELECT vibration FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "alertDaysBefore = (SELECT alertDaysBefore FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "alertTime = (SELECT alertTime FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "modifier = (SELECT modifier FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) , " +
                        "modified = (SELECT modified FROM shift_patterns WHERE shiftPatternId = shift_patterns.id) " +
                        "WHERE shiftPatternId = ? AND edited = 0 AND deleteFlag = 0;",
                patternId);
    }

    // パターンと同じ設定に戻ったシフトの編集済みフラグを解除
    public void updateEdited(int patternId) {
        // Clears edited when a shift again matches its pattern on every compared field. IFNULL
        // maps NULL to '' on both sides because NULL = NULL is not true in SQL; a shift with NULL
        // snoozeId and a pattern with NULL snoozeId therefore count as equal. Work times and
        // allday are compared directly, so a NULL in either of those never matches. Running this
        // after updateWorkTimePattern lets shifts whose only difference was the work time return
        // to edited = 0, so a later updatePattern covers them.
        execSQL(
                "UPDATE shifts SET edited = 0 WHERE id IN " +
                        "(SELECT T1.id " +
                        "FROM shifts T1 " +
                        "INNER JOIN shift_patterns T2 ON T1.shiftPatternId = T2.id " +
                        "WHERE " +
                        "T1.workTimeStart = T2.workTimeStart AND " +
                        "T1.workTimeEnd = T2.workTimeEnd AND " +
                        "T1.allday = T2.allday AND " +
                        "IFNULL(T1.snoozeId,'') = IFNULL(T2.snoozeId,'') AND " +
                        "IFNULL(T1.soundFileName,'') = IFNULL(T2.soundFileName,'') AND " +
                        "IFNULL(T1.vibration,'') = IFNULL(T2.vibration,'') AND " +
                        "IFNULL(T1.alertDaysBefore,'') = IFNULL(T2.alertDaysBefore,'') AND " +
                        "IFNULL(T1.alertTime,'') = IFNULL(T2.alertTime,'') AND " +
                        "deleteFlag = 0 AND " +
                        "T1.edited = 1 AND " +
                        "T2.id = ?);", patternId);
    }

    public void importFromOld(String creator, String modified) {
        // Empties the table before copying, so any shifts not present in sub_db are lost; the
        // delete and the insert run as separate statements here.
        execSQL("DELETE FROM shifts;");

        // Rebuilds shifts from sub_db.shift joined to sub_db.memberSche by date; dates with no
        // memberSche row are dropped by the inner join, and the IN subquery keeps only the
        // memberSche row with the highest id for each date. Pattern ids shift by one while below
        // 10: selId 3 becomes 4 and selId 12 stays 12. Missing members default to 0, missing times
        // to 08:00 and 17:00, edited becomes 1 where hidden IS 0, and creator fills both creator
        // and modifier.
        execSQL(
                "INSERT INTO shifts (" +
                        "    shiftDate, shiftPatternId, memberId1, memberId2, memberId3, memberId4, memberId5, " +
                        "    memberId6, memberId7, memberId8, memberId9, memberId10, memberId11, memberId12, " +
                        "    memberId13, memberId14, memberId15, memberId16, memberId17, memberId18, memberId19, " +
                        "    memberId20, memberId21, memberId22, memberId23, memberId24, memberId25, memberId26, " +
                        "    memberId27, memberId28, memberId29, memberId30, memberId31, memberId32, memberId33, " +
                        "    memberId34, memberId35, memberId36, memberId37, memberId38, memberId39, memberId40, " +
                        "    memberId41, memberId42, memberId43, memberId44, memberId45, memberId46, memberId47, " +
                        "    memberId48, memberId49, memberId50, memberId51, memberId52, memberId53, memberId54, " +
                        "    memberId55, memberId56, memberId57, memberId58, memberId59, memberId60, memo, " +
                        "    edited, workTimeStart, workTimeEnd, allday, snoozeId, soundFileName, vibration, " +
                        "    alertDaysBefore, alertTime, deleteFlag, creator, modifier, modified)" +
                        "SELECT " +
                        "    b.shiftDate, " +
                        "    (CASE " +
                        "     WHEN b.selId+1<10 THEN b.selId+1 " +
                        "     ELSE b.selId " +
                        "     END) AS shiftPatternId, " +
                        "    ifnull(c.memberId1,0) AS memberId1, " +
                        "    ifnull(c.memberId2,0) AS memberId2, " +
                        "    ifnull(c.memberId3,0) AS memberId3, " +
                        "    ifnull(c.memberId4,0) AS memberId4, " +
                        "    ifnull(c.memberId5,0) AS memberId5, " +
                        "    ifnull(c.memberId6,0) AS memberId6, " +
                        "    ifnull(c.memberId7,0) AS memberId7, " +
                        "    ifnull(c.memberId8,0) AS memberId8, " +
                        "    ifnull(c.memberId9,0) AS memberId9, " +
                        "    ifnull(c.memberId10,0) AS memberId10, " +
                        "    ifnull(c.memberId11,0) AS memberId11, " +
                        "    ifnull(c.memberId12,0) AS memberId12, " +
                        "    ifnull(c.memberId13,0) AS memberId13, " +
                        "    ifnull(c.memberId14,0) AS memberId14, " +
                        "    ifnull(c.memberId15,0) AS memberId15, " +
                        "    ifnull(c.memberId16,0) AS memberId16, " +
                        "    ifnull(c.memberId17,0) AS memberId17, " +
                        "    ifnull(c.memberId18,0) AS memberId18, " +
                        "    ifnull(c.memberId19,0) AS memberId19, " +
                        "    ifnull(c.memberId20,0) AS memberId20, " +
                        "    ifnull(c.memberId21,0) AS memberId21, " +
                        "    ifnull(c.memberId22,0) AS memberId22, " +
                        "    ifnull(c.memberId23,0) AS memberId23, " +
                        "    ifnull(c.memberId24,0) AS memberId24, " +
                        "    ifnull(c.memberId25,0) AS memberId25, " +
                        "    ifnull(c.memberId26,0) AS memberId26, " +
                        "    ifnull(c.memberId27,0) AS memberId27, " +
                        "    ifnull(c.memberId28,0) AS memberId28, " +
                        "    ifnull(c.memberId29,0) AS memberId29, " +
                        "    ifnull(c.memberId30,0) AS memberId30, " +
                        "    ifnull(c.memberId31,0) AS memberId31, " +
                        "    ifnull(c.memberId32,0) AS memberId32, " +
                        "    ifnull(c.memberId33,0) AS memberId33, " +
                        "    ifnull(c.memberId34,0) AS memberId34, " +
                        "    ifnull(c.memberId35,0) AS memberId35, " +
                        "    ifnull(c.memberId36,0) AS memberId36, " +
                        "    ifnull(c.memberId37,0) AS memberId37, " +
                        "    ifnull(c.memberId38,0) AS memberId38, " +
                        "    ifnull(c.memberId39,0) AS memberId39, " +
                        "    ifnull(c.memberId40,0) AS memberId40, " +
                        "    ifnull(c.memberId41,0) AS memberId41, " +
                        "    ifnull(c.memberId42,0) AS memberId42, " +
                        "    ifnull(c.memberId43,0) AS memberId43, " +
                        "    ifnull(c.memberId44,0) AS memberId44, " +
                        "    ifnull(c.memberId45,0) AS memberId45, " +
                        "    ifnull(c.memberId46,0) AS memberId46, " +
                        "    ifnull(c.memberId47,0) AS memberId47, " +
                        "    ifnull(c.memberId48,0) AS memberId48, " +
                        "    ifnull(c.memberId49,0) AS memberId49, " +
                        "    ifnull(c.memberId50,0) AS memberId50, " +
                        "    ifnull(c.memberId51,0) AS memberId51, " +
                        "    ifnull(c.memberId52,0) AS memberId52, " +
                        "    ifnull(c.memberId53,0) AS memberId53, " +
                        "    ifnull(c.memberId54,0) AS memberId54, " +
                        "    ifnull(c.memberId55,0) AS memberId55, " +
                        "    ifnull(c.memberId56,0) AS memberId56, " +
                        "    ifnull(c.memberId57,0) AS memberId57, " +
                        "    ifnull(c.memberId58,0) AS memberId58, " +
                        "    ifnull(c.memberId59,0) AS memberId59, " +
                        "    ifnull(c.memberId60,0) AS memberId60, " +
                        "    c.memo, " +
                        "    (CASE WHEN c.hidden IS 0 THEN 1 ELSE 0 END) AS edited, " +
                        "    ifnull(c.workTimeStart,'08:00') AS workTimeStart, " +
                        "    ifnull(c.workTimeEnd,'17:00') AS workTimeEnd, " +
                        "    ifnull(c.allday,0) AS allday, " +
                        "    c.snoozeId, " +
                        "    c.soundFileName, " +
                        "    c.vibration, " +
                        "    c.alertDaysBefore, " +
                        "    c.alertTime, " +
                        "    0 AS deleteFlag, " +
                        "    ? AS creator, " +
                        "    ? AS modifier, " +
                        "    ? AS modified " +
                        "FROM sub_db.shift as b " +
                        "INNER JOIN sub_db.memberSche as c ON b.shiftDate = c.date " +
                        "WHERE b.shiftDate IS NOT NULL AND c.id IN " +
                        "( SELECT MAX(id) FROM memberSche GROUP BY date);",
                creator,
                creator,
                modified);
    }

}
