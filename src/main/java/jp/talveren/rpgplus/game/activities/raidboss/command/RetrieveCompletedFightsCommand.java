/*
 * Fetches completed raid boss fights and pairs each one with the player's loot for that fight. The
 * protocol reads the fights list and the player_guild_fights_history map from the reply. It joins
 * them by fight id into RaidBossFightResult objects and replaces the manager's completedFights
 * with them before calling the subclass hook.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossCompletedFight;
import jp.talveren.rpgplus.data.RaidBossPlayerLoot;

import unnamed.CompletedFightsTypeReference;
import unnamed.CompletedFightsTypeReference2;
import unnamed.ProgressErrorPresenter;
import unnamed.RaidBossFightResult;
import unnamed.RaidBossManager;

public class RetrieveCompletedFightsCommand extends RaidBossCommand {
    public final WeakReference<? extends Context> context;
    public final RetrieveCompletedFightsCommandProtocol protocol;

    public RetrieveCompletedFightsCommand(WeakReference<? extends Context> context,
                                          ProgressErrorPresenter callback,
                                          RetrieveCompletedFightsCommandProtocol protocol) {
        super(callback);
        this.context = context;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        new Command(context, GET_COMPLETED_FIGHTS, SERVICE_NAME, protocol);
    }

    public static abstract class RetrieveCompletedFightsCommandProtocol extends RaidBossCommandProtocol {

        public RetrieveCompletedFightsCommandProtocol(ProgressErrorPresenter callback) {
            super(null, callback);
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            @SuppressWarnings("unchecked")
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            TypeReference<List<RaidBossCompletedFight>> resultsRef = new CompletedFightsTypeReference(this);
            TypeReference<Map<Integer, RaidBossPlayerLoot>> lootRef = new CompletedFightsTypeReference2(this);
            // The type references give Jackson the generic element types that a plain Class
            // argument cannot carry, so the list holds RaidBossCompletedFight and not raw maps.
            List<RaidBossCompletedFight> fights = objectMapper.convertValue(returnValue.get("fights"), resultsRef);
            Map<Integer, RaidBossPlayerLoot> loot;
            // Loot falls back to an empty map when the history is absent or not a HashMap, so the
            // later lookups return null instead of failing.
            if (returnValue.get("player_guild_fights_history") == null ||
                    !(returnValue.get("player_guild_fights_history") instanceof HashMap)) {
                loot = new HashMap<Integer, RaidBossPlayerLoot>();
            } else {
                loot = objectMapper.convertValue(returnValue.get("player_guild_fights_history"), lootRef);
            }
            List<RaidBossFightResult> results = new ArrayList<RaidBossFightResult>();
            for (RaidBossCompletedFight fight : fights) {
                // A fight with no loot entry gets null loot. For example, fights with ids 7 and 9
                // and loot only for 7 give results (7, loot) and (9, null).
                RaidBossFightResult result = new RaidBossFightResult(fight, loot.get(fight.fightId));
                results.add(result);
            }
            RaidBossManager manager = RaidBossManager.getInstance();
            // The list is cleared and refilled in place rather than reassigned, so any holder of
            // the same list instance sees the new results.
            manager.completedFights.clear();
            manager.completedFights.addAll(results);
            onCommandSuccess();
        }
    }
}
