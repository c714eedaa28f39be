/*
 * Base for the model entities: each subclass supplies its primary key, and the base turns that key
 * into an int id and offers a shallow field-by-field copy through Object.clone.
 */
package evrivia.kango_roo.app.models;

import org.apache.commons.lang3.math.NumberUtils;

public abstract class EntityAbstract implements Cloneable {
    // BOOL値用const
    protected static final int COMPLETED_OFF = 0;
    protected static final int COMPLETED_ON = 1;

    protected static final int ALLDAY_OFF = 0;
    protected static final int ALLDAY_ON = 1;

    protected static final int HOLIDAY_OFF = 0;
    protected static final int HOLIDAY_ON = 1;

    /**
     * primary keyのgetter
     */
    public abstract Long getId();

    // アプリ内で用いるID(プライマリキーを返却)
    public int getPublicId() {
        // Goes through the string form, so a null id becomes "null" and a value beyond int range,
        // such as 3000000000, fails to parse; NumberUtils.toInt returns 0 in both cases.
        return NumberUtils.toInt(String.valueOf(this.getId()));
    }

    protected int toInt(Integer value) {
        return value == null ? 0 : value.intValue();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
