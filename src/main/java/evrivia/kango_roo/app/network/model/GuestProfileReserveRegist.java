/*
 * Reply model for reserving a guest profile registration. Besides the inherited fields, it returns
 * a hash, a reservation id and an errors object with one optional message per form field.
 * getErrors collects the non-empty messages in a fixed order, and MyResponseError joins them into
 * a single newline-separated message. toString prints every field.
 */
package evrivia.kango_roo.app.network.model;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class GuestProfileReserveRegist extends MyResponseError {
    /**
     * Null when the reply has no "errors" key, which makes getErrorMessage return null.
     */
    public MyError errors;
    public String hash;
    public String reserve_id;

    @Override
    public MyResponseError.Error getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "GuestProfileReserveRegist{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result='" + result + '\'' +
                ", errors=" + errors +
                ", hash='" + hash + '\'' +
                ", reserve_id='" + reserve_id + '\'' +
                '}';
    }

    /**
     * Each field holds a message for the form field of the same name; null or empty means there is
     * nothing to report for that field.
     */
    public static class MyError extends MyResponseError.Error {
        public String email;
        public String pwd;
        public String occupation;
        public String name_first;
        public String name_last;
        public String sex;
        public String birthday;
        public String pref;
        public String addr1;
        public String addr2;
        public String tel;

        @Override
        public String[] getErrors() {
           // Messages are appended in the order email, pwd, occupation, name_last, name_first,
           // sex, birthday, pref, addr1, addr2, tel. Last name comes before first name here, while
           // toString lists name_first first.
           String[] errors = new String[0];
            // Each check skips null and "" alike. For example, with only email "E" and tel "T"
            // set, the array is ["E","T"] and the message is "E\nT".
            if(StringUtils.isNotEmpty(email)){
                errors = ArrayUtils.add(errors, email);
            }
           if(StringUtils.isNotEmpty(pwd)){
                errors = ArrayUtils.add(errors, pwd);
            }
            if(StringUtils.isNotEmpty(occupation)){
                errors = ArrayUtils.add(errors, occupation);
            }
            if(StringUtils.isNotEmpty(name_last)){
                errors = ArrayUtils.add(errors, name_last);
            }
            if(StringUtils.isNotEmpty(name_first)){
                errors = ArrayUtils.add(errors, name_first);
            }
            if(StringUtils.isNotEmpty(sex)){
                errors = ArrayUtils.add(errors, sex);
            }
            if(StringUtils.isNotEmpty(birthday)){
                errors = ArrayUtils.add(errors, birthday);
            }
            if(StringUtils.isNotEmpty(pref)){
                errors = ArrayUtils.add(errors, pref);
            }
            if(StringUtils.isNotEmpty(addr1)){
                errors = ArrayUtils.add(errors, addr1);
            }
            if(StringUtils.isNotEmpty(addr2)){
                errors = ArrayUtils.add(errors, addr2);
            }
            if(StringUtils.isNotEmpty(tel)){
                errors = ArrayUtils.add(errors, tel);
            }
            return errors;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "email='" + email + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", occupation='" + occupation + '\'' +
                    ", name_first='" + name_first + '\'' +
                    ", name_last='" + name_last + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", pref='" + pref + '\'' +
                    ", addr1='" + addr1 + '\'' +
                    ", addr2='" + addr2 + '\'' +
                    ", tel='" + tel + '\'' +
                    '}';
        }
    }
}
