/*
 * Post-login setup step that fetches the player's items from the server and hands them to a
 * database load task. start sends a synchronous load_player_items command, and its protocol
 * callback receives the result. On success the parsed item list goes to setupPlayerItems; on error
 * the cached leaderboard entries for the current player are cleared.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;

public class PlayerItemsSetupTask implements PostLoginSetupManager.SetupTask {
    public static final String TAG;

    static {
        TAG = "hU";
    }

    public void setupPlayerItems(List<PlayerItem> items) {
        TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Setting up database task"));
        // requireNonNull throws NullPointerException here if RPGPlusApplication.getDatabaseAgent() returns null.
        ItemLoadTask2 task = new ItemLoadTask2(this, Objects.requireNonNull( RPGPlusApplication.getDatabaseAgent() ), items);
        // The load itself runs in ItemLoadTask2, which also receives this setup task and the item
        // list.
        task.execute();
    }

    @Override public void start(WeakReference<Activity> activityReference) {
        new Command( activityReference, "load_player_items", "playerdata.playerdata", null, Command.SYNCHRONOUS, null, new LoadPlayerItemsProtocol() );
    }

    public class LoadPlayerItemsProtocol implements CommandProtocol {
        @Override public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            String tag = PlayerItemsSetupTask.TAG;
            String pid = GameDataManager.INSTANCE.playerState.player.mPlayerID;
            LeaderboardCache.INSTANCE.getOrCreate( pid ).entries.clear();
        }

        @Override public void onCommandSuccess(CommandResponse response) {
            CommonUtils.reportError( "Process player items" );

            // The command's return value must be an ItemListParser, or this cast throws
            // ClassCastException.
            ItemListParser itemListParser = (ItemListParser) response.mReturnValue;
            PlayerItemsSetupTask.this.setupPlayerItems( itemListParser.items );
        }
    }
}
