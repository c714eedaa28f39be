/*
 * Reply model for checking a password-reset code. Besides the inherited status, message and
 * result, it carries a hash and an errors object that can report only a code error. toString is
 * overridden so it also prints the hash, which the base version leaves out.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestPasswordForgotCodeCheck extends MyResponseError {
    public MyError errors;
    public String hash;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "GuestPasswordForgotCodeCheck{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", hash='" + hash + '\'' +
                '}';
    }

    public static class MyError extends MyResponseError.Error {
        public String code;
        @Override
        public String[] getErrors() {
            // Returns [code] when code is non-empty, otherwise a zero-length array, whose joined
            // message is "".
            String[] errors = new String[0];
            if(StringUtils.isNotEmpty(code)){
                errors = ArrayUtils.add(errors, code);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    '}';
        }
    }
}
