/*
 * Reads and writes the shift_patterns table through SQL run by the base logic class. The DAO is
 * used only in load, to turn a full row into an entity. Two list queries join colors on
 * dispColorId to build view models: one returns shown patterns only, the other returns every
 * pattern with hidden ones last. Edits are split, with update writing the detail columns and
 * updateShiftPatternOrder writing dispOrder and hidden, and both stamping modifier and modified.
 * sync and importFromOld read from a database reachable as sub_db, so that name must resolve on
 * the connection before either is called.
 */
package evrivia.kango_roo.app.models.logic;

import android.database.Cursor;

import evrivia.kango_roo.app.NsCalendarApplication;
import evrivia.kango_roo.app.ShiftPattern;
import evrivia.kango_roo.app.ShiftPatternDao;
import evrivia.kango_roo.app.models.ShiftPatternSettings;

import java.util.ArrayList;
import java.util.List;

public class ShiftPatternsLogic extends BaseSingleKeyLogic<ShiftPattern> {

    /**
     * The DAO comes from the application's shared DAO session, and load casts mDao back to
     * ShiftPatternDao, so this assignment must keep that type.
     */
    public ShiftPatternsLogic() {
        mDao = NsCalendarApplication.getDaoSession().getShiftPatternDao();
    }

    public List<evrivia.kango_roo.app.models.ShiftPattern> getShiftPatterns() {

        // The inner join drops any pattern whose dispColorId has no colors row, and hidden = 0
        // keeps only shown patterns, returned in dispOrder. Columns are read by position: id,
        // dispName, then color.
        Cursor cursor = rawQuery(
                "SELECT a.id, dispName, color FROM shift_patterns a INNER JOIN colors b ON dispColorId = b.id WHERE a.hidden = 0 ORDER BY a.dispOrder;"
                );
        // An empty result gives an empty list, never null.
        List<evrivia.kango_roo.app.models.ShiftPattern> shiftPatterns = new ArrayList<>();
        while (cursor.moveToNext()) {
            shiftPatterns.add(
                    new evrivia.kango_roo.app.models.ShiftPattern(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return shiftPatterns;
    }

    public evrivia.kango_roo.app.ShiftPattern load(int id) {
        // readEntity is given offset 0 and reads these columns by position, so the order of the
        // select list decides what gets parsed into each entity field.
        Cursor cursor = rawQuery(
                "SELECT id, dispOrder, dispName, dispColorId, workTimeStart, workTimeEnd, hidden, description, allday, snoozeId, "
                        + "soundFileName, vibration, alertDaysBefore, alertTime, holiday FROM shift_patterns WHERE id = ?;",
                id);
        // Stays null when no row has this id, so callers must handle a null result.
        evrivia.kango_roo.app.ShiftPattern shiftPattern = null;
        if (cursor.moveToFirst()) {
            shiftPattern = ((ShiftPatternDao) mDao).readEntity(cursor, 0);
        }
        cursor.close();
        return shiftPattern;
    }

    public List<ShiftPatternSettings> getAllShiftPatterns() {

        // Unlike getShiftPatterns, hidden patterns are included here. Ordering by hidden first
        // puts hidden = 0 rows before hidden = 1 rows, each group in dispOrder. Patterns without a
        // matching colors row are still left out by the inner join.
        Cursor cursor = rawQuery(
                "SELECT a.id, dispName, color, a.hidden, workTimeStart, workTimeEnd, allday FROM shift_patterns a INNER JOIN colors b ON dispColorId = b.id ORDER BY a.hidden, a.dispOrder;");
        List<ShiftPatternSettings> shiftPatterns = new ArrayList<>();
        while (cursor.moveToNext()) {
            shiftPatterns.add(
                    new ShiftPatternSettings(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getInt(3), cursor.getString(4),
                            cursor.getString(5), cursor.getInt(6))
                             );
        }
        cursor.close();
        return shiftPatterns;
    }

    public void updateShiftPatternOrder(int id, int dispOrder, boolean hidden, String modifier) {
        // Only dispOrder, hidden and the audit columns change here. update leaves these columns
        // alone, so reordering and showing or hiding go through this method.
        execSQL(
                "UPDATE shift_patterns SET dispOrder = ?, hidden = ?, modifier = ?, modified = ? WHERE id = ?;",
                dispOrder, hidden, modifier, getModified(), id);
    }

    public void update(ShiftPattern shiftPattern, String modifier) {
        // Writes every editable detail column but not dispOrder or hidden. The entity's id selects
        // the row, and if no row matches, nothing changes.
        execSQL(
                "UPDATE shift_patterns SET dispName = ?, dispColorId = ?, workTimeStart = ?, workTimeEnd = ?, description = ?,"
                        + " allday = ?, snoozeId = ?, soundFileName = ?, vibration = ?, alertDaysBefore = ?, alertTime = ?,"
                        + " holiday = ?, modifier = ?, modified = ? WHERE id = ?; ",
                shiftPattern.getDispName(), shiftPattern.getDispColorId(),
                shiftPattern.getWorkTimeStart(), shiftPattern.getWorkTimeEnd(),
                shiftPattern.getDescription(), shiftPattern.getAllday(), shiftPattern.getSnoozeId(),
                shiftPattern.getSoundFileName(), shiftPattern.getVibration(),
                shiftPattern.getAlertDaysBefore(), shiftPattern.getAlertTime(),
                shiftPattern.getHoliday(), modifier, getModified(), shiftPattern.getId());

    }

    public void sync() {

        // Copies a sub_db row when the local row with that id is missing or has an older modified
        // value, and REPLACE overwrites the local row. A local row whose modified is NULL is never
        // overwritten, because a comparison with NULL is not true. Local rows that are absent from
        // sub_db are kept.
        execSQL(
                "REPLACE INTO shift_patterns ( id, dispOrder, dispName, dispColorId, workTimeStart, workTimeEnd,"
                        + " hidden, description, allday, snoozeId, soundFileName, vibration, alertDaysBefore,"
                        + " alertTime, holiday, modifier, modified ) SELECT  b.id, b.dispOrder, b.dispName,"
                        + " b.dispColorId, b.workTimeStart, b.workTimeEnd, b.hidden, b.description, b.allday,"
                        + " b.snoozeId, b.soundFileName, b.vibration, b.alertDaysBefore, b.alertTime, b.holiday,"
                        + " b.modifier, b.modified FROM sub_db.shift_patterns as b LEFT JOIN shift_patterns as a on"
                        + " (a.id = b.id) WHERE b.modified > a.modified OR a.id IS NULL;");
    }

    /**
     * 勤務パターンの復元
     */
    public void importFromOld(String modifier, String modified) {
        // Every local pattern is removed first, so the import replaces the table rather than
        // merging into it.
        execSQL("DELETE FROM shift_patterns;");

        // Source id 10 is skipped by the WHERE clause, and ids above it drop by one to close the
        // gap: 9 stays 9, 11 becomes 10, 12 becomes 11. dispOrder shifts the same way, and NULL
        // becomes 1. dispColorId is chosen by matching the last six characters of the uppercased
        // dispColor against the fixed list. A value that matches none of them, including NULL,
        // falls to ELSE 34. The source column discription feeds description.
        String sql = ""
                + "INSERT INTO shift_patterns ("
                + "    id, "
                + "    dispOrder, "
                + "    dispName, "
                + "    dispColorId, "
                + "    workTimeStart, "
                + "    workTimeEnd, "
                + "    hidden, "
                + "    description, "
                + "    allday, "
                + "    snoozeId, "
                + "    soundFileName, "
                + "    vibration, "
                + "    alertDaysBefore, "
                + "    alertTime, "
                + "    holiday, "
                + "    modifier, "
                + "    modified"
                + ") "
                + "SELECT "
                + "    (CASE "
                + "     WHEN id<10 THEN id "
                + "     ELSE id-1 "
                + "     END) AS id, "
                + "    (CASE "
                + "     WHEN dispOrder IS NULL THEN 1 "
                + "     WHEN dispOrder<10 THEN dispOrder "
                + "     ELSE dispOrder-1 "
                + "     END) AS dispOrder, "
                + "    ifnull(dispName,'――') AS dispName, "
                + "    (CASE substr(upper(dispColor),-6) "
                + "         WHEN '570002' THEN 1 "
                + "         WHEN '862303' THEN 1 "
                + "         WHEN 'FC5008' THEN 2 "
                + "         WHEN 'FD8608' THEN 7 "
                + "         WHEN 'FFC30B' THEN 3 "
                + "         WHEN 'FEC188' THEN 37 "
                + "         WHEN '850003' THEN 1 "
                + "         WHEN 'FB0007' THEN 1 "
                + "         WHEN 'FA0C86' THEN 16 "
                + "         WHEN 'FD47C0' THEN 21 "
                + "         WHEN 'FD8587' THEN 6 "
                + "         WHEN 'FFBFC0' THEN 36 "
                + "         WHEN '260053' THEN 19 "
                + "         WHEN '521F88' THEN 18 "
                + "         WHEN '8611C0' THEN 18 "
                + "         WHEN 'BD4AC1' THEN 22 "
                + "         WHEN 'BF83C1' THEN 23 "
                + "         WHEN 'C0BEFF' THEN 43 "
                + "         WHEN '032553' THEN 5 "
                + "         WHEN '0018C0' THEN 19 "
                + "         WHEN '0749FF' THEN 24 "
                + "         WHEN '1084FF' THEN 20 "
                + "         WHEN '57C1FF' THEN 25 "
                + "         WHEN '33FFFE' THEN 45 "
                + "         WHEN '032727' THEN 5 "
                + "         WHEN '0C5453' THEN 5 "
                + "         WHEN '148887' THEN 10 "
                + "         WHEN '58C2C2' THEN 25 "
                + "         WHEN '88C3C1' THEN 30 "
                + "         WHEN '5BFFC2' THEN 40 "
                + "         WHEN '262600' THEN 5 "
                + "         WHEN '525425' THEN 15 "
                + "         WHEN '275526' THEN 5 "
                + "         WHEN '128A26' THEN 5 "
                + "         WHEN '89C406' THEN 4 "
                + "         WHEN 'C3FF0B' THEN 9 "
                + "         WHEN '000000' THEN 31 "
                + "         WHEN '262626' THEN 31 "
                + "         WHEN '535353' THEN 32 "
                + "         WHEN '878787' THEN 33 "
                + "         WHEN 'C1C1C1' THEN 34 "
                + "         WHEN 'DFDFDF' THEN 35 "
                + "         WHEN 'B5B5B5' THEN 34 "

                + "         WHEN '660000' THEN 1 "
                + "         WHEN '993300' THEN 1 "
                + "         WHEN 'FF6600' THEN 2 "
                + "         WHEN 'FF9900' THEN 7 "
                + "         WHEN 'FFCC00' THEN 3 "
                + "         WHEN 'FFCC99' THEN 37 "
                + "         WHEN '990000' THEN 1 "
                + "         WHEN 'FF0000' THEN 1 "
                + "         WHEN 'FF3399' THEN 16 "
                + "         WHEN 'FF66CC' THEN 21 "
                + "         WHEN 'FF9999' THEN 6 "
                + "         WHEN 'FFCCCC' THEN 36 "
                + "         WHEN '330066' THEN 19 "
                + "         WHEN '663399' THEN 18 "
                + "         WHEN '9933CC' THEN 18 "
                + "         WHEN 'CC66CC' THEN 22 "
                + "         WHEN 'CC99CC' THEN 23 "
                + "         WHEN 'CCCCFF' THEN 43 "
                + "         WHEN '003366' THEN 5 "
                + "         WHEN '0033CC' THEN 19 "
                + "         WHEN '0066FF' THEN 24 "
                + "         WHEN '0099FF' THEN 20 "
                + "         WHEN '66CCFF' THEN 25 "
                + "         WHEN '33FFFF' THEN 45 "
                + "         WHEN '003333' THEN 5 "
                + "         WHEN '006666' THEN 5 "
                + "         WHEN '009999' THEN 10 "
                + "         WHEN '66CCCC' THEN 25 "
                + "         WHEN '99CCCC' THEN 30 "
                + "         WHEN '66FFCC' THEN 40 "
                + "         WHEN '333300' THEN 5 "
                + "         WHEN '666633' THEN 15 "
                + "         WHEN '336633' THEN 5 "
                + "         WHEN '009933' THEN 5 "
                + "         WHEN '99CC00' THEN 4 "
                + "         WHEN 'CCFF00' THEN 9 "
                + "         WHEN '333333' THEN 31 "
                + "         WHEN '666666' THEN 32 "
                + "         WHEN '999999' THEN 33 "
                + "         WHEN 'CCCCCC' THEN 34 "
                + "         WHEN 'E5E5E5' THEN 35 "

                + "         WHEN 'FF6601' THEN 2 "
                + "         WHEN '2D63CB' THEN 19 "
                + "         WHEN '9560C9' THEN 18 "
                + "         WHEN 'FE3164' THEN 16 "
                + "         WHEN '97BF65' THEN 14 "
                + "         WHEN '22915A' THEN 5 "
                + "         WHEN '05A3D2' THEN 20 "
                + "         WHEN '010065' THEN 19 "
                + "         WHEN 'ECA697' THEN 6 "
                + "         WHEN 'FD2C2B' THEN 1 "
                + "         WHEN '53B7B7' THEN 30 "
                + "         WHEN 'FE3FAA' THEN 21 "

                + "         ELSE 34 "

                + "         END) AS dispColorId, "
                + "    ifnull(workTimeStart,'08:00') AS workTimeStart, "
                + "    ifnull(workTimeEnd,'17:00') AS workTimeEnd, "
                + "    ifnull(hidden,1) AS hidden, "
                + "    discription, "
                + "    ifnull(allday,0) AS allday, "
                + "    snoozeId, "
                + "    soundFileName, "
                + "    vibration, "
                + "    alertDaysBefore, "
                + "    alertTime, "
                + "    ifnull(holiday,0) AS holiday, "
                + "    ? AS modifier, "
                + "    ? AS modified "
                + "FROM sub_db.shiftpattern "
                + "WHERE id<>10;";

        // The two placeholders take modifier and modified, so every imported row gets the same
        // audit values. Other NULL source columns fall back to defaults: dispName '――',
        // workTimeStart 08:00, workTimeEnd 17:00, hidden 1, allday 0 and holiday 0.
        execSQL(sql, modifier, modified);

    }

}
