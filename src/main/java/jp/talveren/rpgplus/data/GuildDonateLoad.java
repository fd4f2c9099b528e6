/*
 * Binds the "guild_resources" array from a donation response and offers a same-order copy of it.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Field mRawList maps to field name "guild_resources".
 */
public class GuildDonateLoad {
    @JsonProperty("guild_resources")
    public ArrayList<GuildResources> mRawList;

    public List<GuildResources> toResourcesList() {
        // mRawList must be non-null; the copy is sized to match it and holds the same elements.
        List<GuildResources> newlist = new ArrayList<GuildResources>(mRawList.size());

        for (GuildResources res : mRawList) {
            newlist.add(res);
        }

        return newlist;
    }
}
