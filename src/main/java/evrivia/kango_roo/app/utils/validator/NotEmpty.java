/*
 * Runtime field annotation that Saripaar resolves to NotEmptyRule, defaulting message to "%s" and
 * messageResId to a fixed resource id.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@ValidateUsing(NotEmptyRule.class)
public @interface NotEmpty {
    int sequence() default -1;

    int messageResId() default 2131821226;

    String message() default "%s";
}
