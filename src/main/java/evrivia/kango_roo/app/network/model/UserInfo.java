/*
 * Reply whose result is an object with pref and graduation strings rather than a plain string.
 */
package evrivia.kango_roo.app.network.model;

public class UserInfo extends MyResponse {

    public static class Result {
        public String pref;
        public String graduation;
    }

    public Result result;

}
