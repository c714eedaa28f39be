/*
 * Reply to a group base update, carrying only the inherited status, message and result.
 */
package evrivia.kango_roo.app.network.model;

public class GroupBaseUpdate extends MyResponseString {
}
