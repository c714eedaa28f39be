/*
 * Reply model for setting a new password after a reset, with error fields for the code and the
 * password. getErrors returns the non-empty ones in that order. For example, code "X" and pwd "Y"
 * give ["X","Y"], which joins to "X\nY". toString names the class explicitly but otherwise matches
 * the base format.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestPasswordForgotUpdate extends MyResponseError {
    public MyError errors;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "GuestPasswordForgotUpdate{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                '}';
    }

    public static class MyError extends MyResponseError.Error {
        public String code;
        public String pwd;

        @Override
        public String[] getErrors() {
            // Either field alone gives a one-element array; neither gives a zero-length one.
            String[] errors = new String[0];
            if(StringUtils.isNotEmpty(code)){
                errors = ArrayUtils.add(errors, code);
            }
            if(StringUtils.isNotEmpty(pwd)){
                errors = ArrayUtils.add(errors, pwd);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "code='" + code + '\'' +
                    ", pwd='" + pwd + '\'' +
                    '}';
        }
    }
}
