/*
 * Saripaar rule behind the Length annotation: a string passes when its length, trimmed if asked,
 * lies within min and max inclusive.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class LengthRule extends AnnotationRule<Length, String> {
    protected LengthRule(Length length) {
        super(length);
    }

    /**
     * Null counts as length 0; with trim the length is taken after trimming.
     */
    @Override
    public boolean isValid(String value) {
        String text = value == null ? "" : (mRuleAnnotation.trim() ? value.trim() : value);
        // Example: with trim on, min 1 and max 5, "  ab " trims to length 2 and passes, while
        // blank text trims to 0 and fails.
        int length = text.length();
        return length >= mRuleAnnotation.min() && length <= mRuleAnnotation.max();
    }
}
