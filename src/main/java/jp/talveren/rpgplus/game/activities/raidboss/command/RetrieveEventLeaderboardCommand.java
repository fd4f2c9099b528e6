/*
 * Fetches the guild leaderboard for the raid boss event and stores it in the manager as ranked
 * entries. execute acquires the given presenter and sends get_guild_leaderboard with no arguments.
 * The protocol converts the leaderboard list and numbers each player in reply order. It then
 * replaces the manager's guildPlayerEntries and calls the subclass hook.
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
import jp.talveren.rpgplus.data.RaidBossGuildPlayer;

import unnamed.ProgressErrorPresenter;
import unnamed.RaidBossGuildPlayerEntry;
import unnamed.RaidBossLeaderboardTypeReference;
import unnamed.RaidBossManager;

public class RetrieveEventLeaderboardCommand extends RaidBossCommand {
    
    public final WeakReference<? extends Context>               context;
    public final RetrieveEventLeaderboardCommandProtocol protocol;

    public RetrieveEventLeaderboardCommand(WeakReference<? extends Context> context,
                                           ProgressErrorPresenter callback,
                                           RetrieveEventLeaderboardCommandProtocol protocol) {
        super(callback);
        this.context = context;
        this.protocol = protocol;
    }

    @Override
    public void execute() {
        super.execute();
        new Command(context, GET_EVENT_LEADERBOARD, SERVICE_NAME, protocol);
    }

    public static abstract class RetrieveEventLeaderboardCommandProtocol extends RaidBossCommandProtocol {

        public RetrieveEventLeaderboardCommandProtocol(ProgressErrorPresenter callback) {
            super(null, callback);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            // The generic cast is unchecked; the list values are still raw deserialized data,
            // which is why convertValue with a type reference follows.
            Map<String, List<RaidBossGuildPlayer>> returnValue = (Map<String, List<RaidBossGuildPlayer>>) response.mReturnValue;
            ObjectMapper objectMapper = RPGPlusApplication.getObjectMapper();
            TypeReference<List<RaidBossGuildPlayer>> ref = new RaidBossLeaderboardTypeReference(this);
            List<RaidBossGuildPlayer> raidBossGuildPlayers = objectMapper.convertValue(returnValue.get("leaderboard"), ref);
            RaidBossManager manager = RaidBossManager.getInstance();
            List<RaidBossGuildPlayerEntry> rbgpEntries = new ArrayList<RaidBossGuildPlayerEntry>();
            // Ranks are 1-based and follow the server's order; the pre-increment gives the first
            // player rank 1, so three players get ranks 1, 2 and 3.
            int i = 0;
            for (RaidBossGuildPlayer player : raidBossGuildPlayers) {
                rbgpEntries.add(new RaidBossGuildPlayerEntry(player, ++i));
            }
            // The manager's list is cleared and refilled in place, so it keeps the same instance.
            manager.guildPlayerEntries.clear();
            manager.guildPlayerEntries.addAll(rbgpEntries);
            onCommandSuccess();
        }
    }
}
