/*
 * Reply model for checking an emailed code. Its errors object can carry a code message and an
 * email message. getErrors gathers the non-empty ones, code first and then email, and the
 * inherited getErrorMessage joins them with newlines.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestEmailCodeCheck extends MyResponseError {
    /**
     * Gson fills this from the "errors" key. It is null when that key is absent, and then
     * getErrorMessage returns null.
     */
    public MyError errors;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    public static class MyError extends MyResponseError.Error {
        public String code;
        public String email;

        @Override
        public String[] getErrors() {
            // The array starts empty and grows by one for each non-empty field. With nothing set
            // it is a zero-length array, not null.
            String[] errors = new String[0];
            if (StringUtils.isNotEmpty(code)) {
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
