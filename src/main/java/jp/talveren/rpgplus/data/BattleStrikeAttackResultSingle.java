package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Class to hold a particular BattleResult either as a result of a single attack operation
 * or as the result of a strike attack operation that follows the outcome of the main
 * single attack operation
 */
@SuppressWarnings("serial")
public class BattleStrikeAttackResultSingle implements Serializable {
    /**
     * Property to hold the battle result
     */
    @JsonProperty("result")
    public BattleResult mResult;

    /**
     * Property to let the client know if the attack result was fightable
     */
    @JsonProperty("is_fightable")
    public boolean mIsFightable;

    /**
     * Property to hold the updates to domination wars returned by the server
     */
    public WorldDominationGVGWarDetails mGvgWarUpdates;

    /**
     * method to convert the returned raw json map into
     * the WorldDominationGVGWarDetails objects that it will be holding
     *
     * @param warUpdatesArg
     *      The HashMap (one with key strings and values objects)
     *      returned by the server
     */
    @JsonProperty("gvg_war_updates")
    private void convertToWarDetails(Object warUpdatesArg) {
        // save and verify guild war raw data
        if (warUpdatesArg == null) {
            // A JSON null clears any earlier value. If the key is absent, this setter is not
            // called at all.
            mGvgWarUpdates = null;
        } else {
            // save war updates to object for future reference
            HashMap<String, Object> rawData = (HashMap<String, Object>) warUpdatesArg;
            // Jackson passes the raw value here. A JSON object arrives as a LinkedHashMap, which
            // is a HashMap subclass, so the casts hold. Any other JSON type fails the cast.
            WorldDominationGVGWarDetails warDetails = new WorldDominationGVGWarDetails();
            List<WorldDominationGVGWarGuildDetails> guildDetails = new ArrayList<WorldDominationGVGWarGuildDetails>();
            // create list of guild details for processing
            HashMap<String, Object> guilds = (HashMap<String, Object>) rawData.get("guilds");
            // rawData must contain a guilds object, otherwise keySet throws. Iteration follows the
            // map's order, which for Jackson's map is the JSON order.
            Set<String> guildKeys = guilds.keySet();
            for (String guildKey : guildKeys) {
                HashMap<String, Object> singleGuildUpdate = (HashMap<String, Object>) guilds
                        .get(guildKey);
                WorldDominationGVGWarGuildDetails guild = new WorldDominationGVGWarGuildDetails();
                // Each part is re-bound with the shared ObjectMapper. A missing sub-key leaves
                // that field null.
                guild.mGuild = RPGPlusApplication
                        .getObjectMapper()
                        .convertValue(singleGuildUpdate.get("guild"), FZGuild.class);
                guild.mWar = RPGPlusApplication
                        .getObjectMapper()
                        .convertValue(singleGuildUpdate.get("war"),
                                WorldDominationGVGWar.class);
                guild.mWarProgress = RPGPlusApplication
                        .getObjectMapper()
                        .convertValue(singleGuildUpdate.get("war_progress"),
                                WorldDominationGVGWarProgress.class);
                // TypeReference keeps the element type, so the list holds typed objects rather
                // than raw maps.
                guild.mWarFortifications = RPGPlusApplication
                        .getObjectMapper()
                        .convertValue(
                                singleGuildUpdate.get("war_fortifications"),
                                new TypeReference<ArrayList<WorldDominationGVGWarFortification>>() {
                                });
                guild.mMembers = RPGPlusApplication
                        .getObjectMapper()
                        .convertValue(singleGuildUpdate.get("members"),
                                new TypeReference<ArrayList<GuildMember>>() {
                                });

                guildDetails.add(guild);
            }

            // save guild details
            warDetails.mGuilds = (ArrayList<WorldDominationGVGWarGuildDetails>) guildDetails;
            // Assigned only after every guild is converted, so a failure above leaves the previous
            // value in place.
            mGvgWarUpdates = warDetails;
        }
    }


    /**
     * Returns an instance of BattleStrikeAttackResultSingle holding a fake
     * BattleResult against the specified Player
     *
     * @param defender Player that is being fought
     * @return the fake BattleStrikeAttackResultSingle
     */
    public static BattleStrikeAttackResultSingle createFake(Player defender) {
        BattleStrikeAttackResultSingle result = new BattleStrikeAttackResultSingle();
        // mIsFightable stays false, so strike battles are ignored next to this result.
        result.mResult = BattleResult.createFake(defender);
        return result;
    }
}
