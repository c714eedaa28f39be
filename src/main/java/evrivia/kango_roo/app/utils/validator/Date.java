/*
 * Field annotation kept at runtime so Saripaar can find it by reflection and check the field with
 * DateRule; sequence, messageResId and message hold the rule's settings.
 */
package evrivia.kango_roo.app.utils.validator;

import com.mobsandgeeks.saripaar.annotation.ValidateUsing;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@ValidateUsing(DateRule.class)
public @interface Date {
    int sequence() default -1;

    int messageResId() default 2131821221;

    String message() default "%s";
}
