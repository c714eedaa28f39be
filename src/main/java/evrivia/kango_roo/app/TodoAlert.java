package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;

/**
 * TODOアラートエンティティクラス
 */
public class TodoAlert extends EntityAbstract {

    private Long id;
    /**
     * TODOID
     */
    private int todoId;
    /**
     * マスタID
     */
    private int alertId;
    /**
     * 作成者
     */
    private String creator;

    @org.greenrobot.greendao.annotation.Generated
    public TodoAlert() {
    }

    @org.greenrobot.greendao.annotation.Generated
    public TodoAlert(Long id) {
        this.id = id;
    }

    @org.greenrobot.greendao.annotation.Generated
    public TodoAlert(Long id, int todoId, int alertId, String creator) {
        this.id = id;
        this.todoId = todoId;
        this.alertId = alertId;
        this.creator = creator;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTodoId() {
        return todoId;
    }

    public void setTodoId(int todoId) {
        this.todoId = todoId;
    }

    public int getAlertId() {
        return alertId;
    }

    public void setAlertId(int alertId) {
        this.alertId = alertId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
