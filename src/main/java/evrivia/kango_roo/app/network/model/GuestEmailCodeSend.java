/*
 * Reply model for sending an email code. Only an email error can be reported, so getErrors yields
 * either that message alone or an empty array.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestEmailCodeSend extends MyResponseError {
    /**
     * It is null when the reply has no "errors" key, which makes the inherited getErrorMessage
     * return null.
     */
    public MyError errors;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    public static class MyError extends MyResponseError.Error {
        public String email;

        @Override
        public String[] getErrors() {
            String[] errors = new String[0];
            // Null and "" are both skipped, so a blank email adds nothing.
            if(StringUtils.isNotEmpty(email)){
                errors = ArrayUtils.add(errors, email);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "email='" + email + '\'' +
                    '}';
        }
    }
}
