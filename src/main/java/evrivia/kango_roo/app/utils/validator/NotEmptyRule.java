/*
 * Saripaar rule that passes any string of length one or more; it does not trim, so " " passes
 * while null and "" fail.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

public class NotEmptyRule extends AnnotationRule<NotEmpty, String> {
    protected NotEmptyRule(NotEmpty notEmpty) {
        super(notEmpty);
    }

    @Override
    public boolean isValid(String value) {
        return !StringUtils.isEmpty(value);
    }
}
