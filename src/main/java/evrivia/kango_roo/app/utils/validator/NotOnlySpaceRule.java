package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.AnnotationRule;

import org.apache.commons.lang3.StringUtils;

public class NotOnlySpaceRule extends AnnotationRule<NotOnlySpace, String> {
    protected NotOnlySpaceRule(NotOnlySpace notOnlySpace) {
        super(notOnlySpace);
    }

    /**
     * Empty or null passes, so pair with NotEmpty to require input.
     */
    @Override
    public boolean isValid(String value) {
        return StringUtils.isEmpty(value) || !StringUtils.containsOnly(value, ' ', '　');
    }
}
