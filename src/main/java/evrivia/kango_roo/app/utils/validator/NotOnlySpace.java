/*
 * Runtime field annotation that Saripaar resolves to NotOnlySpaceRule, with an empty default
 * message and a fixed default messageResId.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@ValidateUsing(NotOnlySpaceRule.class)
public @interface NotOnlySpace {
    int sequence() default -1;

    int messageResId() default 2131821228;

    String message() default "";
}
