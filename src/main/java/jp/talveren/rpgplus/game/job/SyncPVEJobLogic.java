/*
 * Runs a PVE job synchronously. `perform` shows purchased-item text when requirements were
 * missing, starts an animation if the factory returns one, builds a result from the local delta,
 * and then sends the server command. The result is kept in the `jobResult` field so
 * `extractResult` and the command callback can copy the server's success flag into it. It must be
 * assigned before `sendCommand`, because both readers use it. On success, the raid boss player
 * from the response goes to `RaidBossManager` before the parent's success handler is called.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;

import java.util.List;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.JobPerformResponse;
import jp.talveren.rpgplus.data.JobPerformResult;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.datamodel.CCJobResult;
import jp.talveren.rpgplus.game.datamodel.CCMissingJobRequirement;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.job.JobExecutor;

public class SyncPVEJobLogic extends PVEJobLogic {
    public SyncPVEJobLogic(Activity context, JobExecutor jobExecutor) {
        super(context, jobExecutor);
    }

    /**
     * Set by `perform` just before the command is sent; `extractResult` and `onCommandSuccess`
     * write into it, so neither may run before `perform`.
     */
    CCJobResult jobResult;

    @Override
    protected CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        // The delta is made before the result object exists, so the result is built from the map
        // job after its local effects are applied.
        makeDelta(mapJob, missingRequirements);
        // This local shadows the field of the same name; `perform` stores the returned value into
        // the field.
        CCJobResult jobResult = new CCJobResult(mapJob);
        return jobResult;
    }

    @Override
    protected void perform(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {

        if (missingRequirements != null) {
            JobFloatyText.renderPurchasedItems(mapJob, missingRequirements, mActivity);
        }

        mJobAnimator = JobAnimatorFactory.createJobAnimator(this, mapJob);
        if (mJobAnimator != null) {
            // Run animation
            mJobAnimator.animate(mapJob);
        }

        jobResult = applyPreResults(mapJob, missingRequirements);
        // Send command and get results
        sendCommand(mapJob, missingRequirements, jobResult);
    }

    @Override
    protected AbstractActionResult extractResult(CommandResponse cr) {
        // Assumes the response carries a `JobPerformResponse`; any other return type throws
        // `ClassCastException` here.
        JobPerformResponse response = (JobPerformResponse) cr.mReturnValue;
        jobResult.mSuccess = response.mSuccess;
        return jobResult;
    }

    /**
     * Stamps the request with the current game time in seconds, as a string, and passes
     * `commandProtocol` as the callback target.
     */
    @Override
    protected void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements, AbstractActionResult jobPreResult) {
        // Generate the current time
        String currentTime = String.valueOf(Game.time().getCurrentTimeInSeconds());

        // Send command
        new Command("perform_and_buy_reqs_client_blob", "jobs.jobs", getPVECommandParams(mapJob, jobPreResult, currentTime), true, null, commandProtocol);

    }

    /**
     * Callbacks for the job command; errors go straight to the parent's handler without touching
     * `jobResult`.
     */
    private final CommandProtocol commandProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CommandResponse commandResponse, String messageType, String messageBody) {
            SyncPVEJobLogic.super.onCommandError(commandResponse, messageType, messageBody);
        }

        @Override
        public void onCommandSuccess(CommandResponse serverResponse) {
            JobPerformResponse response = (JobPerformResponse) serverResponse.mReturnValue;
            JobPerformResult performResponse = response.mJobPerformResult;
            
            // Pass the RaidBossPlayer to the Manager
            RaidBossManager.getInstance().setRaidBossPlayer(performResponse.mRaidBossPlayer);

            // The raid boss player above is set on every success, but the success flag is copied
            // and the parent handler is called only while the inherited `mResponseReceived` flag
            // is false.
            if (!mResponseReceived) {
                jobResult.mSuccess = response.mSuccess;
                SyncPVEJobLogic.super.onJobCommandSuccess(jobResult);
            }
        }
    };

}
