/*
 * Holds one member row: a key, a name, a hidden flag kept as an int, a display order and the
 * modifier and modified strings. It also exposes the hidden flag as a boolean through isHidden and
 * setHidden(boolean), which convert to and from the stored int.
 */
package evrivia.kango_roo.app;

import evrivia.kango_roo.app.models.EntityAbstract;
import evrivia.kango_roo.app.models.SettingInterface;

/**
 * 勤務メンバーエンティティ。行は固定数で、名前の変更と表示/非表示で使う。
 */
public class Member extends EntityAbstract implements SettingInterface {

    private Long id;
    private String name;
    /**
     * Written as 1 or 0 by setHidden(boolean); isHidden treats only 1 as hidden.
     */
    private int hidden;
    private int dispOrder;
    private String modifier;
    private String modified;

    public Member() {
    }

    public Member(Long id) {
        this.id = id;
    }

    public Member(Long id, String name, int hidden, int dispOrder, String modifier, String modified) {
        this.id = id;
        this.name = name;
        this.hidden = hidden;
        this.dispOrder = dispOrder;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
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

    @Override
    public boolean isHidden() {
        // Any stored value other than 1, for example 2 or -1, reads as visible.
        return hidden == 1;
    }

    @Override
    public void setHidden(boolean isHidden) {
        // Delegates to the int setter, so true stores 1 and false stores 0; a call with an int
        // literal picks the int overload instead.
        setHidden(isHidden ? 1 : 0);
    }
}
