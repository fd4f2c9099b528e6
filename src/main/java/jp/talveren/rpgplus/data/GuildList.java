package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder for the "lookup_result" array of a guild search response.
 */
public class GuildList {
    @JsonProperty("lookup_result")
    public ArrayList<GuildSummary> mRawList;

    /**
     * Turn the guild search web response to a list of GuildSummary items
     *
     * @return the array of all guild summaries in a nice list form
     */
    public List<GuildSummary> toGuildList() {
        // Returns a new list, so changes to it leave mRawList alone. The summaries themselves are
        // shared. mRawList must be non-null.
        List<GuildSummary> lGuilds = new ArrayList<GuildSummary>(mRawList.size());
        for (GuildSummary lGuild : mRawList) {
            lGuilds.add(lGuild);
        }
        return lGuilds;
    }
}
