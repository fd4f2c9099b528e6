/*
 * Binds the "guild_inventory" array, and toResourcesList returns a new list holding the same
 * elements in the same order.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GuildBonusesLoad {
    @JsonProperty("guild_inventory")
    public ArrayList<GuildInventory> mRawList;
    
    public List<GuildInventory> toResourcesList() {
        // mRawList must be non-null; the copy is sized to fit exactly.
        List<GuildInventory> newlist = new ArrayList<GuildInventory>(mRawList.size());
        
        for (GuildInventory res : mRawList) {
            newlist.add(res);
        }

        return newlist;
    }
}
