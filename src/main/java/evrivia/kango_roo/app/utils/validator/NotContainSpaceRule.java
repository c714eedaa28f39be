/*
 * Saripaar rule that rejects text containing an ASCII space or the full-width ideographic space;
 * tabs and other whitespace pass.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

public class NotContainSpaceRule extends AnnotationRule<NotContainSpace, String> {
    protected NotContainSpaceRule(NotContainSpace notContainSpace) {
        super(notContainSpace);
    }

    @Override
    public boolean isValid(String value) {
        // containsNone treats null as containing nothing, so null and empty strings pass.
        return StringUtils.containsNone(value, ' ', '　');
    }
}
