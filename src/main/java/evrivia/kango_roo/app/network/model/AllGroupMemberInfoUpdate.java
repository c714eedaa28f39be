/*
 * Plain holder for a group member info update: token, hash, a shift date and several strings named
 * as CSV lists, with no logic of its own.
 */
package evrivia.kango_roo.app.network.model;

public class AllGroupMemberInfoUpdate {
    public String token;
    public String hash;
    public String shift_date;
    public String csvHoliday;
    public String csvWorkTimeStart;
    public String csvWorkTimeEnd;
    public String csvDispShift;
    public String csvShiftId;
    public String csvShiftColor;
}
