/*
 * Carries a member id and role for a guild role assignment, and toString writes them as a JSON
 * body by hand.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GuildAssignRoleParam implements Serializable {
    public static final long serialVersionUID = -4003037130885555503L;

    @JsonProperty("member_id")
    public String mMemberID = "";

    @JsonProperty("role")
    public String mRole = "";


    public GuildAssignRoleParam(String mMemberID, String mRole) {
        this.mMemberID = mMemberID;
        this.mRole = mRole;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Values are inserted as they are: member "42" with role "officer" gives
        // {"member_id":"42","role":"officer"}.
        sb.append("{\"member_id\":\"").append(mMemberID).append("\",\"role\":\"").append(mRole).append("\"}");
        return sb.toString();
    }
}
