/*
 * Holds one schedule entry converted from raw values: the int flag becomes isAllday only when it
 * equals 1, and both date-time strings go through DateUtils.parseLocalDateTime. getId always
 * returns null, so getPublicId inherited from EntityAbstract yields 0 for every instance.
 */
package evrivia.kango_roo.app.models;

import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDateTime;

public class ExSchedule extends EntityAbstract {
    // スケジュールタイトル
    public String title;

    // 終日
    public boolean isAllday;

    // スケジュール開始日時
    public LocalDateTime startDateTime;

    // スケジュール終了日時
    public LocalDateTime endDateTime;

    // 場所
    public String location;

    // メモ
    public String memo;

    /**
     * Leaves every field null or false until set directly.
     */
    public ExSchedule() {
    }

    public ExSchedule(String title, int all_day, String start_date_time, String end_date_time, String location, String memo) {
        this.title = title;
        this.isAllday = (all_day == 1);
        this.startDateTime = DateUtils.parseLocalDateTime(start_date_time);
        this.endDateTime = DateUtils.parseLocalDateTime(end_date_time);
        this.location = location;
        this.memo = memo;
    }

    /**
     * primary keyのgetter
     */
    @Override
    public Long getId() {
        return null;
    }
}
