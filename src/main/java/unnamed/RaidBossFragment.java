package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.JobPerformResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.job.PVEJobLogic;

public class RaidBossFragment extends PVEJobLogic {
    public final CommandProtocol protocol;
    public JobActionResult preResult;
    public final WeakReference<Context> contextRef;

    @Override
    public AbstractActionResult extractResult(CommandResponse response) {
        // Only the success flag comes from the server; the rest of the result is the one computed
        // locally in prepareJob, and that object is changed in place.
        JobPerformResponse aResponse = (JobPerformResponse) response.mReturnValue;
        JobActionResult jobResult = preResult;
        jobResult.mSuccess = aResponse.mSuccess;
        return jobResult;
    }

    @Override
    public void sendCommand(JobData jobData, List<DatabaseRowRange> ignored, AbstractActionResult result) {
        String code = String.valueOf(GameServices.messageCenter.nowSeconds());
        // The response goes to this fragment's protocol, and the context is held weakly.
        new Command(contextRef, "perform_and_buy_reqs_client_blob", "jobs.jobs", buildRequestParams(jobData, result, code), Command.SYNCHRONOUS, null, protocol);
    }

    /**
     * Accessor for the locally pre-computed result
     *
     * @param fragment An instance of this class
     * @return The result of applying preliminary calculations to the job
     */
    public static JobActionResult getPreResult(RaidBossFragment fragment) {
        return fragment.preResult;
    }

    /**
     * Computes the result locally, starts the job animation and sends the job command
     *
     * @param job The job to start
     * @param allLoot A list of rows, may be null
     */
    @Override
    public void prepareJob(JobData job, List<DatabaseRowRange> allLoot) {
        Activity activity = activityRef.get();
        // When the activity is gone or finishing, nothing happens: no animation, no local rewards
        // and no command.
        if (activity != null && !activity.isFinishing()) {
            // Null loot skips only this step; applyPreResults still receives the null list.
            if (allLoot != null) {
                PlaybackStateCompatApi21.showPurchasedItems(job, allLoot, activity);
            }
            animator = JobAnimatorFactory.createJobAnimator2(this, job);
            // A missing animator does not stop the job; it is still computed and sent.
            if (animator != null) {
                animator.bindJob(job);
            }
            // Must be assigned before sendCommand, because extractResult builds the final result
            // from preResult when the response arrives.
            preResult = applyPreResults(job, allLoot);
            sendCommand(job, allLoot, preResult);
        }
    }

    /**
     * Stores the result returned by the server and finishes the job
     *
     * @param fragment An instance of this class
     * @param result The result returned by the server
     */
    public static void applyResult(RaidBossFragment fragment, AbstractActionResult result) {
        fragment.result = result;
        fragment.commandFailed = false;
        fragment.errorReason = "";
        // The state is set before tryFinish so that it sees a successful received response.
        fragment.responseReceived = true;
        fragment.tryFinish();
    }

    public RaidBossFragment(Activity activity, ActivityJobQueue taskQueue) {
        super(activity, taskQueue);
        protocol = new RaidBossCommandProtocol2(this);
        contextRef = new WeakReference<>(activity);
    }

    /**
     * Computes the job rewards locally and wraps the job in a new result
     *
     * @param job The job that was just started
     * @param allLoot A list of rows, may be null
     * @return The pre-computed result
     */
    @Override
    public JobActionResult applyPreResults(JobData job, List<DatabaseRowRange> allLoot) {
        computeJobRewards(job, allLoot);
        return new JobActionResult(job);
    }

    /**
     * Passes a command error on to the parent's handler
     *
     * @param fragment An instance of this class
     * @param response The failed response
     * @param errorType The first error string
     * @param errorMessage The second error string
     */
    public static void forwardCommandError(RaidBossFragment fragment, CommandResponse response, String errorType, String errorMessage) {
        fragment.superOnCommandError(response, errorType, errorMessage);
    }

    /**
     * Static helpers cannot call super, so this instance method exposes the parent's handler.
     */
    private void superOnCommandError(CommandResponse response, String errorType, String errorMessage) {
        super.onCommandError(response, errorType, errorMessage);
    }
}
