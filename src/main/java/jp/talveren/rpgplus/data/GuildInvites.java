package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the "invites" array of a guild invite response.
 */
public class GuildInvites {
    @JsonProperty("invites")
    public ArrayList<GuildPlayerInvite> mRawList;

    /**
     * Turn the guild invites web response to a list of GuildPlayerInvites
     *
     * @return the array of all guild invites in a nice list form
     */
    public List<GuildPlayerInvite> toInvitesList() {
        // Returns a new list, so changes to it leave mRawList alone. The invite objects themselves
        // are shared. mRawList must be non-null.
        List<GuildPlayerInvite> lInvites = new ArrayList<GuildPlayerInvite>(mRawList.size());
        for (GuildPlayerInvite lGuild : mRawList) {
            lInvites.add(lGuild);
        }
        return lInvites;
    }
}
