/*
 * Receives the server's reply to a world domination attack on behalf of the battle list activity.
 * Errors go to the activity unchanged. On success, while the activity is not finishing, a main
 * battle result is stored on the activity, tracked and shown in the attack result screen. The
 * reply's guild war updates are merged into the shared world domination details and the activity's
 * enemy guild, any popup is shown delayed, and the list is refreshed. Every successful reply ends
 * by closing the wait dialog and clearing battleInProgress.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.BattleResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResultSingle;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.WorldDominationGuild;
import jp.talveren.rpgplus.game.activities.world.WorldDominationAttackResultActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationBattleListActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handles server response for attack command.
 *
 */
public class WorldDominationBattleCallback implements CommandProtocol {

    /**
     * The attacking activity.
     */
    public final WorldDominationBattleListActivity activity;

    /**
     * Constructor for a callback.
     *
     * @param battleListActivity The attacking activity.
     */
    public WorldDominationBattleCallback(WorldDominationBattleListActivity battleListActivity) {
        this.activity = battleListActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, String rawResponse, String errorMessage) {
        activity.handleCommandError(commandResponse, rawResponse, errorMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCommandSuccess(CommandResponse response) {
        Activity activity_ = this.activity;
        // A finishing activity gets no screen or data updates, but still falls through to closing
        // the wait dialog and clearing the in-progress flag.
        if (activity_.isFinishing() == false) {
            BattleStrikeAttackResult result = (BattleStrikeAttackResult)response.mReturnValue;
            if (result != null) {
                BattleStrikeAttackResultSingle main = result.mMainBattle;
                if ((main) != null) {
                    BattleResult r = main.mResult;
                    if (r != null) {
                        // The result and the command method are stored on the activity before the
                        // result screen starts, so they are in place before any result comes back.
                        this.activity.lastBattleResult = r;
                        this.activity.lastAttackType = response.mMethod;
                        WorldDominationBattleListActivity.sendWebTrackEvent(this.activity, response.mMethod);
                        Intent newActivity = new Intent(activity_, WorldDominationAttackResultActivity.class);
                        newActivity.putExtra("attackInfo", result);
                        this.activity.startActivityForResult(newActivity, 1337);
                    }
                    // War updates are merged even when the battle result is null, as long as the
                    // main battle is present.
                    WorldDominationGVGWarDetails wdGvgWarDetails = result.mMainBattle.mGvgWarUpdates;
                    if ((wdGvgWarDetails) != null) {
                        GameDataManager gameState2 = GameDataManager.INSTANCE;
                        WorldDominationEventDetails worldDominationEventDetails = gameState2.worldDominationDetails;
                        if (worldDominationEventDetails != null) {
                            WorldDominationGuild wdGuild = worldDominationEventDetails.mWDGuild;
                            if (wdGuild != null) {
                                WorldDominationGVGWarDetails currentWarDetails = worldDominationEventDetails.mRecentBattle;
                                if (currentWarDetails != null) {
                                    // Both the stored and the updated guild lists must hold more
                                    // than one guild before any merge happens.
                                    if (currentWarDetails.mGuilds.size() > 1) {
                                        ArrayList<WorldDominationGVGWarGuildDetails> updatedWarDetails = wdGvgWarDetails.mGuilds;
                                        if (updatedWarDetails != null && updatedWarDetails.size() > 1) {
                                            // Every stored guild is compared with every updated
                                            // one by guild id; for example, if guild B's update
                                            // carries 120 points and 30 shield, the stored entry
                                            // for B takes both values, and if the activity's enemy
                                            // guild is B its shield becomes 30 too.
                                            for (WorldDominationGVGWarGuildDetails currentDetails : worldDominationEventDetails.mRecentBattle.mGuilds) {
                                                for (WorldDominationGVGWarGuildDetails updatedDetails : wdGvgWarDetails.mGuilds) {
                                                    //Player attacked a guild in this war, update their data.
                                                    if (currentDetails.mGuild.mGuildId.equals(updatedDetails.mWarProgress.mGuildId)) {
                                                        currentDetails.mWarProgress.mWdPoints = updatedDetails.mWarProgress.mWdPoints;
                                                        currentDetails.mWarProgress.mShieldAmount = updatedDetails.mWarProgress.mShieldAmount;
                                                    }
                                                    //Data for this guild was updated from the attack and should be refreshed.
                                                    //Set the activity's guild data to the new data.
                                                    if (this.activity.enemyGuildDetails.mGuild.mGuildId.equals(updatedDetails.mWarProgress.mGuildId)) {
                                                        this.activity.enemyGuildDetails.mWarProgress.mShieldAmount = updatedDetails.mWarProgress.mShieldAmount;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // A popup in the reply is shown even when the main battle is missing.
            if (result != null) {
                Popup popup = result.mPopup;
                if ((popup) != null) {
                    this.activity.showPopupDelayed(popup);
                }
            }
            this.activity.refreshList();
        }
        // Runs whether or not the activity is finishing, so the wait dialog and the flag are reset
        // after every successful reply.
        WaitDialog.close();
        this.activity.battleInProgress = false;
    }
}
