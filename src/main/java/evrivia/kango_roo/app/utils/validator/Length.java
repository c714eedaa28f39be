/*
 * Runtime field annotation bound to LengthRule; min and max default to the whole int range and
 * trim defaults to false, while the checking itself lives in LengthRule.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@ValidateUsing(LengthRule.class)
public @interface Length {
    int sequence() default -1;

    int messageResId() default -1;

    String message() default "Invalid length";

    int min() default Integer.MIN_VALUE;

    int max() default Integer.MAX_VALUE;

    boolean trim() default false;
}
