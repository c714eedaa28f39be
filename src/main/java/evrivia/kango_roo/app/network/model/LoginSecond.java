/*
 * Reply to the second login step, with only the inherited status, message and result.
 */
package evrivia.kango_roo.app.network.model;

public class LoginSecond extends MyResponseString {
}
