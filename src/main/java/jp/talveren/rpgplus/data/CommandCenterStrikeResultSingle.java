/*
 * Holds the outcome of one strike as bound by Jackson: fortifications, the attack result, a
 * hotspot bonus and the guild war updates. The gvg_war_updates value reaches a private setter as
 * untyped maps and lists, which it rebuilds part by part through the application's shared object
 * mapper into a WorldDominationGVGWarDetails.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;

import unnamed.DefenseReductionRange;

public class CommandCenterStrikeResultSingle implements Serializable {
	@JsonProperty("fortifications")
	public ArrayList<WorldDominationGVGWarFortification> mFortifications;
    
    @JsonProperty("attack_result")
	public CommandCenterAttackResult mAttackResult;

    // filled by the setter for "gvg_war_updates", which converts the raw value to WorldDominationGVGWarDetails
    public WorldDominationGVGWarDetails mGvgWarUpdates;

    @JsonProperty("hotspot_bonus")
    public DefenseReductionRange hotspotBonus;

    /**
     * Jackson calls this setter for gvg_war_updates with the value as plain maps and lists, so
     * each part has to be converted separately.
     */
    @JsonProperty("gvg_war_updates")
    private void convertToWarDetails(Object result) {
        // check whether the result is null or not
        if (result == null) {
            // A JSON null sets the details to null rather than keeping earlier ones.
            mGvgWarUpdates = null;
            return;
        }

        HashMap values = (HashMap)result;
        WorldDominationGVGWarDetails warDetails = new WorldDominationGVGWarDetails();

        // convert "guilds" section
        warDetails.mGuilds = new ArrayList<WorldDominationGVGWarGuildDetails>();
        HashMap guildsRaw = (HashMap)values.get("guilds");
        // Each guild entry's key is dropped; one details object is added per entry, in the map's
        // iteration order.
        for (String guildKey : (Set<String>) guildsRaw.keySet()) {
            HashMap guildRaw = (HashMap)guildsRaw.get(guildKey);

            WorldDominationGVGWarGuildDetails guildDetails = new WorldDominationGVGWarGuildDetails();
            guildDetails.mGuild = RPGPlusApplication.getObjectMapper().convertValue(guildRaw.get("guild"), FZGuild.class);
            guildDetails.mWar = RPGPlusApplication.getObjectMapper().convertValue(guildRaw.get("war"), WorldDominationGVGWar.class);
            guildDetails.mWarProgress = RPGPlusApplication.getObjectMapper().convertValue(guildRaw.get("war_progress"), WorldDominationGVGWarProgress.class);
            // The TypeReference keeps the element type that erasure would lose, so the list holds
            // fortification objects instead of maps.
            guildDetails.mWarFortifications = (ArrayList) RPGPlusApplication.getObjectMapper().convertValue(guildRaw.get("war_fortifications"), new TypeReference<ArrayList<WorldDominationGVGWarFortification>>() {});
            guildDetails.mMembers = (ArrayList) RPGPlusApplication.getObjectMapper().convertValue(
                    guildRaw.get("members"), new TypeReference<ArrayList<GuildMember>>() {
            });

            warDetails.mGuilds.add(guildDetails);
        }

        // save result
        mGvgWarUpdates = warDetails;
    }

    public static BattleStrikeAttackResultSingle createFake(Player enemy){
		BattleStrikeAttackResultSingle fake = new BattleStrikeAttackResultSingle();
		fake.mResult = BattleResult.createFake(enemy);
		return fake;
	}
}
