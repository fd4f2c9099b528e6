/*
 * Runs a PVE job by applying its result locally before the server answers. applyPreResults builds
 * the delta and a local result from the map job and runs the success path at once. sendCommand
 * waits on a non-blocking future for the delta that carries drop items, merges it into the local
 * player delta and builds a "perform_and_buy_reqs_client_blob" command whose replies go to
 * mCommandProtocol. On success, that callback copies the raid boss player from the server's
 * perform result into RaidBossManager.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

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
import jp.talveren.rpgplus.model.LocalPlayerDelta;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class AsyncPVEJobLogic extends PVEJobLogic {

    private static final String             TAG              = AsyncPVEJobLogic.class.getSimpleName();

    /**
     * Callback for the job command: errors are ignored, and success only updates the raid boss
     * player.
     */
    final CommandProtocol                   mCommandProtocol = new CommandProtocol() {
                                                                 @Override
                                                                 public void onCommandError(CommandResponse commandResponse, String errorMessage, String title) {

                                                                 }

                                                                 @SuppressWarnings("rawtypes")
                                                                 @Override
                                                                 public void onCommandSuccess(CommandResponse commandResponse) {
                                                                     // Expects the return value to be a
                                                                     // JobPerformResponse; any other type throws
                                                                     // ClassCastException here.
                                                                     JobPerformResult jobPerformResult = ((JobPerformResponse) commandResponse.mReturnValue).mJobPerformResult;
                                                                     RaidBossManager.getInstance().setRaidBossPlayer(jobPerformResult.mRaidBossPlayer);
                                                                 }

                                                             };

    public AsyncPVEJobLogic(Activity activity, JobExecutor jobExecutor) {
        super(activity, jobExecutor);
        // Goal ids are kept in a set, so a repeated id is stored once.
        mGoalsList = new HashSet<Long>();
    }

    @Override
    protected CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> purchases) {
        // The delta is built first, then the local result, and the success path runs on that
        // result without waiting for the server.
        makeDelta(mapJob, purchases);
        CCJobResult jobPreResult = new CCJobResult(mapJob);

        onJobCommandSuccess(jobPreResult);

        return jobPreResult;
    }

    @Override
    protected void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> purchases, AbstractActionResult jobPreResult) {

        // Send the job command once the delta with drop items is available
        NonBlockingFuture<LocalPlayerDelta> future = getDeltaWithDropItems(jobPreResult);
        // consume receives the delta once the future resolves, and the command is built only then.
        future.new PostConsumer() {
            @Override
            protected void consume(LocalPlayerDelta value) {
                performCommand(value);
            }

            protected void performCommand(LocalPlayerDelta delta) {

                // One timestamp, in whole seconds, goes into both the params and the user info, so
                // both carry the same value.
                String personalizedTimestamp = String.valueOf(Game.time().getCurrentTimeInSeconds());

                LocalPlayerDelta localPlayerDelta = getLocalPlayerDelta();

                // A null delta means there are no drop items, and the local player delta is used
                // unchanged.
                if (delta != null) {
                    localPlayerDelta.addPlayerDeltas(delta);
                }

                List<Object> params = getPVECommandParams(mapJob, jobPreResult, personalizedTimestamp);
                Map<String, Object> userInfo = getUserInfo(mapJob, personalizedTimestamp);

                // The merged delta travels with the command, and the reply goes to
                // mCommandProtocol rather than to this logic.
                Command command = new Command("perform_and_buy_reqs_client_blob", "jobs.jobs", params, localPlayerDelta, true,
                        false, userInfo, mCommandProtocol);
            }
        };
    }

    @Override
    protected AbstractActionResult extractResult(CommandResponse commandResponse) {
        // Returns null: the result this logic works with is the local one built in
        // applyPreResults.
        return null;
    }

}
