/*
 * A post-login setup step that asks the server for the player's bosses with a synchronous
 * "load_player_bosses" command. PlayerBossesProtocol handles the reply: on success it builds a map
 * of bosses keyed by boss ID, stores it on GameDataManager and completes the shared future. On
 * error it fails that future, so anything waiting on the bosses is released either way.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerBoss;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;

/**
 * Loads all the player's bosses.
 */
public class BossLoadSetupTask implements PostLoginSetupManager.SetupTask {
    public static final String TAG = "fU";

    @Override
    public void start(WeakReference<Activity> activity) {
        // start only builds the command with PlayerBossesProtocol as its handler; nothing else
        // happens in this method.
        Command loadPlayerBosses = new Command(
                activity,
                "load_player_bosses",
                "playerdata.playerdata",
                null,
                Command.SYNCHRONOUS,
                null,
                new PlayerBossesProtocol());
    }

    public static class PlayerBossesProtocol implements CommandProtocol {

        @Override
        public void onCommandError(CommandResponse response, String userMessage, String systemError) {
            String tag = BossLoadSetupTask.TAG;
            // The future fails with no map assigned, so playerBosses keeps its earlier value.
            GameDataManager.INSTANCE.playerBossesFuture.fail();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            CommonUtils.reportError("Process player bosses");
            PlayerBossListParser parseResult = (PlayerBossListParser) response.mReturnValue;
            SparseArray<PlayerBoss> playerBosses = new SparseArray<PlayerBoss>();

            for (PlayerBoss playerBoss : parseResult.bosses) {
                // Null entries and a boss ID of 0 are skipped; with a duplicate ID, the later boss
                // replaces the earlier one in the SparseArray.
                if (playerBoss == null || playerBoss.mBossId == 0) {
                    continue;
                }
                playerBosses.put(playerBoss.mBossId, playerBoss);
            }

            // The field is set before the future completes, so code woken on the same thread by
            // the future already sees the map.
            GameDataManager.INSTANCE.playerBosses = playerBosses;
            GameDataManager.INSTANCE.playerBossesFuture.complete(playerBosses);

            TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Boss processing complete"));
        }

    }
}
