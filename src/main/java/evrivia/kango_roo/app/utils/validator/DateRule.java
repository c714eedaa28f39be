/*
 * Saripaar rule that accepts a string only when commons-lang parses it strictly as yyyy-MM-dd, so
 * an impossible day such as February 30 is rejected.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.time.DateUtils;

public class DateRule extends AnnotationRule<Date, String> {

    protected DateRule(Date date) {
        super(date);
    }

    @Override
    public boolean isValid(String value) {
        try {
            DateUtils.parseDateStrictly(value, "yyyy-MM-dd");
            return true;
        } catch (Exception ignore) {
            return false;
        }
    }
}
