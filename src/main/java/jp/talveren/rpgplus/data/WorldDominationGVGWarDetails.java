/*
 * The guilds in a recent GVG war, together with its hotspot bonus and war type.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.DefenseReductionRange;
import unnamed.WarTypeInfo;

public class WorldDominationGVGWarDetails implements Serializable {

    @JsonProperty("guilds")
    public ArrayList<WorldDominationGVGWarGuildDetails> mGuilds;
    @JsonProperty("hotspot_bonus")
    public DefenseReductionRange hotspotBonus;
    @JsonProperty("war_type")
    public WarTypeInfo warType;


    public boolean IsWarActive() {
        // An empty list means no war; otherwise only the first guild's war is checked.
        if (mGuilds.isEmpty())
            return false;
        return mGuilds.get(0).IsWarActive();
    }
}
