/*
 * Reply whose result is an object holding alerm_id, not a plain string.
 */
package evrivia.kango_roo.app.network.model;

public class MemberSettingrecv extends MyResponse {

    public class Result {
        public String alerm_id;
    }

    public Result result;

}
