/*
 * Fetches the leaderboard for one raid boss fight and copies it into the manager's per-fight
 * player list. The command sends the fight id as the only argument. The protocol, built with its
 * own fight id, converts the leaderboard into RaidBossFightPlayer objects, refills the list the
 * manager returns for that id, and then calls the subclass hook.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;

import unnamed.RaidBossLeaderboardType;
import unnamed.RaidBossManager;

public class RetrieveFightLeaderboardCommand extends RaidBossCommand {
    public final WeakReference<? extends Context> context;
    public final int fightId;
    public final RetrieveFightLeaderboardCommandProtocol protocol;

    /**
     * Uses the no-argument base constructor, so no progress presenter is acquired on execute.
     */
    public RetrieveFightLeaderboardCommand(WeakReference<? extends Context> context,
                                           int fightId,
                                           RetrieveFightLeaderboardCommandProtocol protocol) {
        this.context = context;
        this.fightId = fightId;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        List<Object> arguments = new ArrayList<Object>();
        // The fight id is sent as a decimal string here; for example, 42 becomes "42". The attack
        // command sends it as an int.
        arguments.add(Integer.toString(fightId));
        new Command(context, GET_FIGHT_LEADERBOARD, SERVICE_NAME, arguments, protocol);
    }

    public abstract static class RetrieveFightLeaderboardCommandProtocol extends RaidBossCommandProtocol {
        public final int fightId;

        /**
         * The protocol's fightId, not the command's, picks the list that is updated, so both
         * should carry the same id.
         */
        public RetrieveFightLeaderboardCommandProtocol(Context context, int fightId) {
            super(context, null);
            this.fightId = fightId;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            TypeReference<List<RaidBossFightPlayer>> ref = new RaidBossLeaderboardType(this);
            List<RaidBossFightPlayer> fightPlayers = objectMapper.convertValue(returnValue.get("leaderboard"), ref);
            RaidBossManager manager = RaidBossManager.getInstance();
            // The list returned by getFightPlayers is cleared and refilled in place rather than
            // replaced, so holders of that list see the new leaderboard.
            List<RaidBossFightPlayer> managerLeaderboard = manager.getFightPlayers(fightId);
            managerLeaderboard.clear();
            managerLeaderboard.addAll(fightPlayers);
            onCommandSuccess();
        }
    }
}
