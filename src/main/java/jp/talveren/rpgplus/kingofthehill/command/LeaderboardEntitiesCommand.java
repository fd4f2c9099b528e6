/*
 * Requests leaderboard entries and loads them into one of three leaderboards in KothEventState.
 * getParameters picks the entity from leaderboardType: the guild id for kh_guild, the player id
 * for kh_individual, and for any other type the player id plus war id, but only while a war is in
 * progress. The protocol reads "entities", merges every list in it into one ordered set of
 * LeaderboardEntry, and routes it by its own type field. The command's type and the protocol's
 * type are separate values and decide the request and the storage independently.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.LeaderboardEntry;

import unnamed.GameDataManager;
import unnamed.KothEventState;
import unnamed.ProgressErrorPresenter;

public class LeaderboardEntitiesCommand extends KingOfTheHillCommand {
    /**
     * Only hides the base constant. The getServiceName override below is what makes requests use
     * it.
     */
    public static final String SERVICE_NAME = "leaderboards.leaderboards";
    public static final String COMMAND_NAME = "get_leaderboard_entities_and_near_entity";

    public final String guildId;
    public final String leaderboardType;

    public LeaderboardEntitiesCommand(
            WeakReference<Context> context,
            LeaderboardEntitiesCommandProtocol commandProtocol,
            ProgressErrorPresenter pbarManager,
            String leaderboardType, String guildId
    ) {
        super(context, commandProtocol, pbarManager);
        this.leaderboardType = leaderboardType;
        this.guildId = guildId;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    @Override
    public ArrayList<Object> getParameters() {
        HashMap<String, Object> map = new HashMap<>();
        KothEventState eventState = KothEventState.getInstance();

        // The id is looked up for this type and sent unchanged.
        Long leaderboardId = eventState.getLeaderboardId(leaderboardType);
        // Called on leaderboardType, so the type must not be null.
        if (leaderboardType.equals("kh_guild")) {
            map.put("entity_id", guildId);
        } else if (leaderboardType.equals("kh_individual")) {
            map.put("entity_id", GameDataManager.INSTANCE.playerState.player.mPlayerID);
        } else {
            // With no war in progress, neither entity_id nor war_id is sent, only guild_id and
            // leaderboard_id.
            if (eventState.isWarInProgress()) {
                map.put("entity_id", GameDataManager.INSTANCE.playerState.player.mPlayerID);
                map.put("war_id", eventState.war.id);
            }
        }
        // guild_id is sent for every type, including the individual boards.
        map.put("guild_id", guildId);
        map.put("leaderboard_id", leaderboardId);
        return Command.makeParams(map);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    public static abstract class LeaderboardEntitiesCommandProtocol extends KingOfTheHillCommandProtocol<Object> {
        public final String type;

        public LeaderboardEntitiesCommandProtocol(Context context, ProgressErrorPresenter pbarManager, String type) {
            super(context, pbarManager);
            this.type = type;
        }

        @Override
        public String getObjectKey() {
            return "entities";
        }

        @Override
        public boolean onError(String code) {
            // Every error code is reported unhandled.
            return false;
        }

        @Override
        public Class<Object> parseTo() {
            // Parsed as a generic Object so onSuccess can convert the nested structure itself.
            return Object.class;
        }

        @Override
        public final void onSuccess(Object object) {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            // Keeps first-seen order and drops entries equal to earlier ones. So
            // {"k1":[e1,e2],"k2":[e2,e3]} yields [e1,e2,e3].
            Set<LeaderboardEntry> entriesSet = new LinkedHashSet<>();
            try {
                Map<String, Object> entitiesMap = mapper.convertValue(object,
                        new TypeReference<Map<String, Object>>() {}
                );
                for (Object entitiesObj : entitiesMap.values()) {
                    try {
                        // If one value fails to convert, only that group is skipped and the
                        // remaining groups are still added.
                        entriesSet.addAll(mapper.convertValue(entitiesObj,
                                new TypeReference<List<LeaderboardEntry>>() {}));
                    } catch (IllegalArgumentException e) {
                        LeaderboardEntitiesCommandProtocol.class.getSimpleName();
                        String message = "Unable to parse leaderboard entries returned from server: " + entitiesObj;
                    }
                }
            } catch (IllegalArgumentException e) {
                // If the outer map fails to convert, the set stays empty and the chosen
                // leaderboard is updated with no entries.
                LeaderboardEntitiesCommandProtocol.class.getSimpleName();
                String message = "Unable to parse leaderboard entities returned from server: " + object;
            }

            KothEventState eventState = KothEventState.getInstance();
            // A null type throws here. Any type other than the two named ones updates the war
            // leaderboard.
            if (type.equals("kh_guild")) {
                eventState.guildLeaderboard.updateEntries(entriesSet);
            } else if (type.equals("kh_individual")) {
                eventState.individualLeaderboard.updateEntries(entriesSet);
            } else {
                eventState.individualWarLeaderboard.updateEntries(entriesSet);
            }
        }
    }
}
