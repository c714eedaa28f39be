/*
 * Reply to a password-reset code request, adding a hash to the inherited status, message and
 * result.
 */
package evrivia.kango_roo.app.network.model;

public class GuestPasswordForgotCodeSend extends MyResponseString {
    public String hash;
}
