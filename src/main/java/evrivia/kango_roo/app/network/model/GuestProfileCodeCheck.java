/*
 * Reply model for checking a profile code. Alongside the inherited fields it returns a user id and
 * an errors object with code and email messages. getErrors gathers the non-empty messages, code
 * first, for MyResponseError to join with newlines. toString adds user_id to the base format.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestProfileCodeCheck extends MyResponseError {
    public MyError errors;
    public String user_id;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "GuestProfileCodeCheck{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", user_id='" + user_id + '\'' +
                '}';
    }

    public static class MyError extends MyResponseError.Error {
        public String code;
        public String email;


        @Override
        public String[] getErrors() {
            // With code "A" and email empty the result is ["A"], so the joined message is just
            // "A", with no trailing newline.
            String[] errors = new String[0];
            if(StringUtils.isNotEmpty(code)){
                errors = ArrayUtils.add(errors, code);
            }
            if(StringUtils.isNotEmpty(email)){
                errors = ArrayUtils.add(errors, email);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    "email='" + email + '\'' +
                    '}';
        }
    }
}
