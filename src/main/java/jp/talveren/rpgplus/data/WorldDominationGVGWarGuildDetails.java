/*
 * Bundles one guild's data within a recent GVG war: the guild, its war, progress, fortifications
 * and members.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class WorldDominationGVGWarGuildDetails implements Serializable {
    @JsonProperty("guild")
    public FZGuild                                       mGuild;

    @JsonProperty("war")
    public WorldDominationGVGWar                         mWar;

    @JsonProperty("war_progress")
    public WorldDominationGVGWarProgress                 mWarProgress;

    /**
     * Carries no JSON name; WorldDominationEventDetails fills this list and mMembers itself.
     */
    public ArrayList<WorldDominationGVGWarFortification> mWarFortifications;

    public ArrayList<GuildMember>                        mMembers;

    public boolean IsWarActive() {
        // Without a war record, the guild counts as not at war.
        if (mWar == null)
            return false;
        return mWar.isWarActive();
    }
}
