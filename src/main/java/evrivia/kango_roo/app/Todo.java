package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;
import evrivia.kango_roo.app.utils.DateUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.io.Serializable;

/**
 * ToDoエンティティクラス。
 */
public class Todo extends EntityAbstract implements Serializable {
    private Long id;
    /**
     * ToDoタイトル
     */
    private String title;
    /**
     * 優先度
     */
    private int priority;
    /**
     * 期限日時(yyyy-MM-dd HH:mm形式の文字列)
     */
    private String deadlineDateTime;
    /**
     * 終日フラグ
     */
    private int allday;
    /**
     * 色ID
     */
    private int colorId;
    /**
     * メモ
     */
    private String memo;
    /**
     * 完了フラグ
     */
    private int completed;
    /**
     * 削除フラグ
     */
    private int deleteFlag;
    /**
     * 作成者
     */
    private String creator;
    /**
     * 更新者
     */
    private String modifier;
    /**
     * 更新日時
     */
    private String modified;

    @org.greenrobot.greendao.annotation.Generated
    public Todo() {
    }

    @org.greenrobot.greendao.annotation.Generated
    public Todo(Long id, String creator) {
        this.id = id;
        this.creator = creator;
    }

    @org.greenrobot.greendao.annotation.Generated
    public Todo(Long id, String title, int priority, String deadlineDateTime, int allday, int colorId, String memo, int completed, int deleteFlag, String creator, String modifier, String modified) {
        this.id = id;
        this.title = title;
        this.priority = priority;
        this.deadlineDateTime = deadlineDateTime;
        this.allday = allday;
        this.colorId = colorId;
        this.memo = memo;
        this.completed = completed;
        this.deleteFlag = deleteFlag;
        this.creator = creator;
        this.modifier = modifier;
        this.modified = modified;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDeadlineDateTime() {
        return this.deadlineDateTime;
    }

    public void setDeadlineDateTime(String time) {
        this.deadlineDateTime = time;
    }

    public int getAllday() {
        return allday;
    }

    public void setAllday(int allday) {
        this.allday = allday;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setAllday(boolean isAllday) {
        this.setAllday(isAllday ? 1 : 0);
    }

    public void setCompleted(boolean isCompleted) {
        this.setCompleted(isCompleted ? 1 : 0);
    }

    public void setDeadlineDateTime(LocalDateTime time) {
        // No deadline is stored as NULL (getDeadlineBool, the IS NULL ordering), not as format's "".
        this.setDeadlineDateTime(time == null ? null : DateUtils.format(time, DateUtils.DateTimePattern.DATE_YYYYMMDDHHMM));
    }

    public boolean getAlldayBool() {
        return getAllday() == 1;
    }

    public boolean getDeadlineBool() {
        return getDeadlineDateTime() != null;
    }

    public boolean getCompletedBool() {
        return getCompleted() == 1;
    }

    public LocalDateTime getLocalDeadlineDateTime() {
        try {
            return LocalDateTime.parse(deadlineDateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            return null;
        }
    }
}
