/*
 * Post-login setup step that, when the player's guild has an alliance city, builds a synchronous
 * get_alliance_city_info command. Its callback stores the returned city info in GameDataManager
 * and settles gameDataFuture, completing it with true on success and failing it on error.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.model.json.AcInfoResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.startup.PostLoginSetupManager;

public class AllianceCityInfoSetupTask implements PostLoginSetupManager.SetupTask
{
    public static final String TAG = "kk";

    @Override
    public void start(WeakReference<Activity> activity) {
        GuildDetails guildDetails = GameDataManager.INSTANCE.getGuildDetails();

        // With no guild details or no alliance city, start builds no command, so this step leaves
        // gameDataFuture as it was.
        if (guildDetails != null && guildDetails.hasAllianceCity)
        {
            Command command = new Command(activity, "get_alliance_city_info", "alliancecity.alliancecity",
                                          null, Command.SYNCHRONOUS, null,
                                          new AllianceCityInfoCallback());
        }
    }

    public static class AllianceCityInfoCallback implements CommandProtocol
    {
        @Override
        public void onCommandError(CommandResponse response, String error, String description) {
            String TAG = AllianceCityInfoSetupTask.TAG;
            GameDataManager.INSTANCE.gameDataFuture.fail();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            CommonUtils.reportError("Process alliance city info");

            // The cast assumes the command's return value is an AcInfoResult; any other type
            // throws ClassCastException here.
            AcInfoResult result = (AcInfoResult)response.mReturnValue;

            GameDataManager.INSTANCE.setAllianceCityInfo(result.allianceCityInfo);

            // The future completes only after the info is stored, so code waiting on it finds
            // allianceCityInfo already set.
            GameDataManager.INSTANCE.gameDataFuture.complete(true);

            TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Alliance city info processing complete"));
        }
    }
}
