/*
 * Runtime field annotation that Saripaar resolves to NotContainSpaceRule; it defaults to an empty
 * message and a messageResId of -1.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@ValidateUsing(NotContainSpaceRule.class)
public @interface NotContainSpace {
    int sequence() default -1;

    int messageResId() default -1;

    String message() default "";
}
