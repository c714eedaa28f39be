/*
 * Reply model for a password check. Its errors object is returned through getErrors, so the base
 * class can format it into one message.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Errors for the password check. Only the pwd field can carry a message.
 */
public class GuestPasswordCheck extends MyResponseError {
    /**
     * A null errors object makes the inherited getErrorMessage return null rather than an empty
     * string.
     */
    public MyError errors;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    public static class MyError extends MyResponseError.Error {
        public String pwd;

        @Override
        public String[] getErrors() {
            // When pwd is null or "", this yields a zero-length array, which joins to "".
            String[] errors = new String[0];
            if(StringUtils.isNotEmpty(pwd)){
                errors = ArrayUtils.add(errors, pwd);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "pwd='" + pwd + '\'' +
                    '}';
        }
    }
}
