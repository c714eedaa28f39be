/*
 * Pairs a member id with the name to display for that member.
 */
package evrivia.kango_roo.app.models;

public class ShareMember {

    public int memberId;
    public String dispMemberName;

    public ShareMember(int memberId, String dispMemberName) {
        this.memberId = memberId;
        this.dispMemberName = dispMemberName;
    }
}
