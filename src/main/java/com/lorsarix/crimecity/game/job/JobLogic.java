/*
 * Runs one clicked map job from check to completion: execute installs the job and checks energy
 * and stamina, and perform then starts an animation and sends the server command through subclass
 * hooks. The server reply and the end of the animation arrive independently. Each sets its own
 * flag and calls onTaskComplete, which uses the lock so that the completion work runs once, after
 * both. On error a dialog is shown on the UI thread and the executor's jobs are cleared. On
 * success with a result, loot, rewards and post-results are applied and the executor is told the
 * job finished.
 */
package com.lorsarix.crimecity.game.job;

import android.app.Activity;

import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCAbstractActionResult;
import com.lorsarix.crimecity.datamodel.CCJobResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.CCMissingJobRequirement;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodelnew.JobReq;
import com.lorsarix.crimecity.dialog.CCCantAttackRobDialog;
import com.lorsarix.crimecity.dialog.MaxEnergyTooLowDialog;
import com.lorsarix.crimecity.dialog.OutOfEnergyDialog;
import com.lorsarix.crimecity.dialog.OutOfStaminaDialog;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.media.RGSoundManager;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * Base JobLogic class intended to abstract CCMapJob switching logic.<br/>
 * <br/>
 * To implement one, simply:
 * <ul>
 * <li>create a new logic class that extends JobLogic
 * <li>implement a logic for the type of job you're interested in
 * </ul>
 */
public abstract class JobLogic implements CommandProtocol {
    // set when the server command failed
    protected volatile boolean mCommandError = false;
    /**
     * Job set by install; the completion code reads it, and reads it only after both signals have
     * arrived.
     */
    protected CCMapJob mMapJob;
    /**
     * Set by both the success and the error path; while true, later success responses for the same
     * install are ignored.
     */
    protected volatile boolean mResponseReceived;
    /**
     * Set when the animator reports the end, or right away in perform when no animator exists.
     */
    protected volatile boolean mAnimationFinished;
    protected final JobExecutor mExecutor;
    /**
     * Guards the read and set of mCompletionHandled so the response thread and the animation path
     * cannot both run completion.
     */
    private final Lock mLock;
    /**
     * Written before mResponseReceived is set, so onTaskComplete sees it once the response flag is
     * true.
     */
    private volatile CCAbstractActionResult mResult;
    private CCCantAttackRobDialog mCantAttackRobDialog;
    protected final Activity mActivity;

    private volatile JobAnimator mJobAnimator;
    /**
     * Only read or written under mLock; it keeps completion to a single run per install.
     */
    private boolean mCompletionHandled;

    /** Called from perform() before the command is sent to the server */
    protected abstract CCJobResult applyPreResults(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements);

    /** This call should generate the CCCommand to be executed by the server */
    protected abstract void sendCommand(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements,
            CCJobResult jobPreResult);

    protected abstract CCAbstractActionResult extractResult(CCCommandResponse response);

    protected abstract boolean requiresPurchases(CCMapJob mapJob);

    protected JobLogic(final Activity activity, JobExecutor executor) {
        super();
        mExecutor = executor;
        mActivity = activity;
        mLock = new ReentrantLock();
    }

    /** Evaluated once the server response has arrived and the animation has finished */
    protected void applyPostResults(final CCAbstractActionResult results) {
        // On the error path this call is made directly in onTaskComplete, because applyPostResults
        // is reached only on success.
        if (mJobAnimator != null) {
            mJobAnimator.onJobComplete();
        }
    }

    /** Entry point for the clicked map job */
    public void execute(final CCMapJob mapJob) {

        install(mapJob);

        if (canPerform()) {
            // When purchases are required, execute neither performs nor aborts; perform must be
            // given the missing requirements later.
            if (requiresPurchases(mapJob) == false) {
                perform(mapJob, null);
            }
        } else {
            // canPerform has already shown the matching dialog; abort only clears the executor's
            // jobs.
            abort();
        }
    }

    protected void perform(CCMapJob mapJob, List<CCMissingJobRequirement> missingRequirements) {
        if (missingRequirements != null) {
            JobFloatyText.renderPurchasedItems(mapJob, missingRequirements, mActivity);
        }
        // The animation starts before the command is sent. With no animator, onAnimationComplete
        // marks the animation done at once, so completion then waits only for the response.
        mJobAnimator = JobAnimatorFactory.createJobAnimator(this, mapJob);

        if (mJobAnimator != null) {
            mJobAnimator.animate(mapJob);
        } else {
            onAnimationComplete();
        }

        final CCJobResult jobPreResult = applyPreResults(mapJob, missingRequirements);

        sendCommand(mapJob, missingRequirements, jobPreResult);
    }

    @Override
    public void onCommandSuccess(final CCCommandResponse response) {
        mCommandError = false;
        // Drops a repeated success for the current install; mCommandError is still cleared first.
        if (!mResponseReceived) {
            onCommandSuccess(extractResult(response));
        }
    }

    protected void onCommandSuccess(CCAbstractActionResult result) {
        mResult = result;
        mCommandError = false;
        mResponseReceived = true;

        onTaskComplete();
    }

    @Override
    public void onCommandError(final CCCommandResponse response, final String errorMessage, final String title) {
        mCommandError = true;
        mResponseReceived = true;

        onTaskComplete();
    }

    public void onAnimationComplete() {
        mAnimationFinished = true;
        onTaskComplete();
    }

    /**
     * Example: the response comes first, so mResponseReceived is true but mAnimationFinished is
     * false and nothing runs; when the animation ends, both flags are true and mCompletionHandled
     * is false, so completion runs once and sets the guard.
     */
    private void onTaskComplete() {
        boolean taskComplete;
        boolean didErrorOccur;

        mLock.lock();
        taskComplete = mResponseReceived && mAnimationFinished && !mCompletionHandled;
        if (taskComplete) {
            mCompletionHandled = true;
        }
        // The error flag is copied under the lock so the branch below uses one consistent value.
        didErrorOccur = mCommandError;
        mLock.unlock();

        if (taskComplete) {
            if (didErrorOccur) {
                if (mJobAnimator != null) {
                    mJobAnimator.onJobComplete();
                }

                // Dialogs need the UI thread, and the jobs are cleared only after the dialog is
                // created.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mCantAttackRobDialog = new CCCantAttackRobDialog(mActivity, null, 0);
                        mCantAttackRobDialog.show();

                        mExecutor.clearJobs();
                    }
                });
            } else {
                // A null result still reaches mExecutor.onJobComplete below, with no loot or
                // rewards.
                if (mResult != null) {
                    Tutorial.getInstance().onJobComplete(mMapJob);
                    // Play success sound
                    final RGSoundManager soundMng = RGSoundManager.getInstance();
                    if (soundMng != null) {
                        soundMng.playSoundWithPath(RGSoundManager.SOUND_JOB_SUCCESS);
                    }

                    JobLootHandler.dropLoot(mMapJob, mResult);
                    JobFloatyText.renderRewards(mMapJob, mResult, mActivity);
                    applyPostResults(mResult);
                }

                mExecutor.onJobComplete(mMapJob);
            }
        }
    }

    public void abort() {
        mExecutor.clearJobs();
    }

    /**
     * Returns false when there is no active player or no installed job. Energy beyond the player's
     * maximum shows a different dialog than simple lack of energy; only the energy case unselects
     * and untints the target and aborts here.
     */
    protected boolean canPerform() {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        if (player != null && mMapJob != null) {
            if (mMapJob.mEnergyRequired > player.getEnergy()) {
                if (mMapJob.mEnergyRequired > player.getMaxEnergy()) {
                    MaxEnergyTooLowDialog dialog = new MaxEnergyTooLowDialog(mActivity);
                    dialog.show();
                } else {
                    OutOfEnergyDialog dialog = new OutOfEnergyDialog(mActivity);
                    dialog.show();
                }
                final CCMapObject target = mMapJob.mJobTarget.get();
                if (target != null) {
                    target.unselect();
                    target.setTint(false);
                }
                abort();
            } else if (mMapJob.mStaminaRequired > player.getStamina()) {
                OutOfStaminaDialog dialog = new OutOfStaminaDialog(mActivity);
                dialog.show();
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the job has no stored requirements; it stops at the first item the player
     * holds fewer of than required.
     */
    public boolean isPlayerItemsAvailable(CCMapJob job) {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        boolean result = true;
        List<JobReq> jobReqList = Game.data().getList(JobReq.class,
                new Criteria(ModernWarContent.DbJobReq.COLUMNS.JOB_ID, job.mId));
        for (JobReq reqItem : jobReqList) {
            int playerQtyForItem = player.getItemQuantity(reqItem.mItemId);
            if (reqItem.mQuantity > playerQtyForItem) {
                result = false;
                break;
            }
        }
        return result;
    }

    public ArrayList<CCMissingJobRequirement> getMissingRequiredItems(CCMapJob job) {
        CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        List<JobReq> jobReqList = Game.data().getList(JobReq.class,
                new Criteria(ModernWarContent.DbJobReq.COLUMNS.JOB_ID, job.mId));
        ArrayList<CCMissingJobRequirement> missingReqs = new ArrayList<CCMissingJobRequirement>(jobReqList.size());
        for (JobReq jobReq : jobReqList) {
            int playerQtyForItem = player.getItemQuantity(jobReq.mItemId);
            // Example: 3 required and 1 held adds an entry built from the item, 1 and 3; items
            // that are held in full are skipped, so an empty list means nothing is missing.
            if (jobReq.mQuantity > playerQtyForItem) {
                CCMissingJobRequirement missingReq = new CCMissingJobRequirement(jobReq.mItem, playerQtyForItem, jobReq.mQuantity);
                missingReqs.add(missingReq);
            }
        }
        return missingReqs;
    }

    /**
     * mCommandError, mResult and mJobAnimator are not reset here; only the completion flags
     * are.
     */
    private void install(CCMapJob mapJob) {
        mMapJob = mapJob;
        // The completion guard is reset under the same lock that onTaskComplete uses; the other
        // two flags are volatile and are reset without it.
        mLock.lock();
        mCompletionHandled = false;
        mLock.unlock();
        mResponseReceived = false;
        mAnimationFinished = false;
    }

    public abstract void reset();

}
