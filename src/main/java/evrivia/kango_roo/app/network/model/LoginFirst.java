/*
 * Reply to the first login step, adding a user id and a hash to the inherited status, message and
 * result.
 */
package evrivia.kango_roo.app.network.model;

public class LoginFirst extends MyResponseString {

    public String user_id;
    public String hash;

}
