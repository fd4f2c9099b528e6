/*
 * Runs one map job from start to finish and shows its outcome. startJob checks the player's
 * resources and either calls prepareJob or leaves that to a later call. prepareJob then creates
 * the animator and sends the command. Two signals arrive in either order: the server response
 * through onCommandSuccess or onCommandError, and the animation end through onAnimationEnd. Each
 * calls tryFinish, which runs the completion work once both are in: error text on failure, or
 * sound, map loot icons and floating text on success, before advancing the queue. Subclasses
 * supply the command, the result parsing and the extra result lines.
 */
package jp.talveren.rpgplus.game.job;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.util.NonBlockingFuture;

import unnamed.SoundEffectKey;
import unnamed.GameServices;
import unnamed.MapCharacter;
import unnamed.RaidBossManager;
import unnamed.MapObject;
import unnamed.GameHolder;
import unnamed.JobData;
import unnamed.TutorialManager;
import unnamed.MaxEnergyTooLowDialog;
import unnamed.PlayerStatsDelta;
import unnamed.JobAnimatorFactory;
import unnamed.FloatingTextRunnable2;
import unnamed.JobErrorRunnable;
import unnamed.RewardRequestTask;
import unnamed.MapLootHelper;
import unnamed.MapLootItem;
import unnamed.TexturedQuad;
import unnamed.NeedStaminaSaleDialog;
import unnamed.ActivityJobQueue;
import unnamed.AllianceArmyModel;
import unnamed.DatabaseRowRange;
import unnamed.GameDataManager;

/**
 * Base for concrete job types: the final methods fix the start and finish protocol, while
 * subclasses implement the abstract hooks.
 */
public abstract class JobLogic implements CommandProtocol {
    public static final String TAG = "JobLogic";
    /**
     * Queue of pending jobs: it is cleared when a job cannot start and advanced with the job after
     * a successful finish.
     */
    public final ActivityJobQueue callback;
    /**
     * Guards the check-and-set of finished in tryFinish, the reset in startJob and the flag reset
     * in cancel, so two threads reaching tryFinish together cannot both run the completion work.
     */
    public final Lock lock;

    /**
     * tryFinish, requestRewards and hasEnoughResources check the activity for null and isFinishing
     * before showing anything.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set by prepareJob and may be null when the factory returns none; every use here checks for
     * null first.
     */
    public volatile JobAnimator animator;
    // the job finishes once both the animation is done and the response was received
    public volatile boolean animationDone, responseReceived;
    // set once a job has been finished, so a second tryFinish does not finish it again
    public boolean finished;

    /**
     * Written by setResult and read by tryFinish only on the non-failed path.
     */
    public volatile AbstractActionResult result;
    /**
     * Set by onCommandError; setResult and onCommandSuccess clear it together with errorReason.
     */
    public volatile boolean commandFailed = false;
    public volatile String errorReason = "";
    /**
     * Set by startJob; tryFinish and hasEnoughResources read it, so startJob must run before any
     * response or animation end arrives.
     */
    public JobData job;

    public JobLogic(Activity activity, ActivityJobQueue queue) {
        callback = queue;
        activityRef = new WeakReference<Activity>(activity);
        lock = new ReentrantLock();
    }

    public static PlayerStatsDelta buildRewardsFor(JobLogic logic, DatabaseAdapter databaseAdapter, AbstractActionResult pResult) {
        return logic.buildRewards(databaseAdapter, pResult);
    }

    /**
     * Returns the future at once; if the activity is gone or finishing, no task is started and the
     * future is returned as created. If no database agent is available, requireNonNull throws.
     */
    public NonBlockingFuture<PlayerStatsDelta> requestRewards(AbstractActionResult pResult) {
        NonBlockingFuture<PlayerStatsDelta> ret = new NonBlockingFuture<PlayerStatsDelta>();
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            DatabaseAgent databaseAdapter = Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent());
            new RewardRequestTask(this, databaseAdapter, pResult, ret).execute(activity);
        }
        return ret;
    }

    /**
     * Adds the money and respect changes, then looks up mLockboxChange and mLootItemID through
     * getItem and records each item it finds with quantity 1. Example: money 50, respect 3, loot
     * ID 12 gives +50, +3 and item 12 with quantity 1. If both IDs resolve to an equal item, the
     * second put only overwrites the first. A null result gives an empty delta.
     */
    public final PlayerStatsDelta buildRewards(DatabaseAdapter databaseAdapter, AbstractActionResult pResult) {
        PlayerStatsDelta statsDelta = new PlayerStatsDelta();
        if (pResult != null) {
            statsDelta.money += pResult.mMoneyChange;
            statsDelta.respect += pResult.mRespectChange;
            if (pResult.mLockboxChange > 0) {
                Item lockbox = RPGPlusApplication.database.getItem(databaseAdapter, pResult.mLockboxChange);
                if (lockbox != null) {
                    statsDelta.itemQuantities.put(lockbox, 1);
                }
            }
            if (pResult.mLootItemID > 0) {
                Item item = RPGPlusApplication.database.getItem(databaseAdapter, pResult.mLootItemID);
                if (item != null) {
                    statsDelta.itemQuantities.put(item, 1);
                }
            }

        }
        return statsDelta;
    }

    /**
     * Clears the whole job queue; used when a job cannot start.
     */
    public final void notifyListener() {
        callback.clear();
    }

    /**
     * Clears any earlier failure state so it cannot turn this response into a failure, then lets
     * tryFinish decide whether the animation has also ended.
     */
    public final void setResult(AbstractActionResult pResult) {
        result = pResult;
        commandFailed = false;
        errorReason = "";
        responseReceived = true;
        tryFinish();
    }

    /**
     * Example: the response arrives first, so responseReceived is true and animationDone false,
     * and nothing happens. When onAnimationEnd calls in later, both flags are set and finished is
     * false, so finished becomes true and the completion work runs. Any further call sees finished
     * and does nothing. The UI work itself runs outside the lock.
     */
    public final void tryFinish() {
        lock.lock();
        boolean tryFinish = responseReceived && animationDone && !finished;
        if (tryFinish) {
            finished = true;
        }
        // Copied under the lock so the branch taken matches the state seen when finished was set.
        boolean commandFailedCopy = commandFailed;
        lock.unlock();
        if (tryFinish) {
            Activity activity = activityRef.get();
            // Failure path: stops the animator and shows the reason on the UI thread; the queue is
            // not advanced.
            if (commandFailedCopy) {
                if (animator != null) {
                    animator.onStart();
                }
                if (activity != null && !activity.isFinishing()) {
                    String errorReason = this.errorReason;
                    activity.runOnUiThread(new JobErrorRunnable(this, errorReason, activity));
                }
            } else {
                // With a null result the animation is not stopped here, but the queue is still
                // advanced below.
                if (result != null) {
                    TutorialManager.INSTANCE.onJobComplete(job);
                    GameServices.getDataStore().soundManager.play(SoundEffectKey.JOB_SUCCESS);
                    if (activity != null && !activity.isFinishing()) {
                        // Older loot is pruned before this job's loot icons are added.
                        MapLootHelper.pruneExcessMapItems(activity);

                        // The main result is passed with false; the derived lockbox and raid-token
                        // results below pass true.
                        MapLootHelper.handleLootResult(job, result, false);

                        // Each positive change spawns one map icon of its type at the job; zero or
                        // negative changes spawn none.
                        if (result.mMoneyChange > 0) {
                            MapLootItem lootItem = new MapLootItem(null);
                            lootItem.tileSprite = new TexturedQuad();
                            lootItem.tileSprite.loadTexture(R.drawable.icon_addfunds_cash);
                            lootItem.lootType = MapLootItem.LootType.CCMoneyType;
                            lootItem.value = result.mMoneyChange;
                            MapLootHelper.positionLootItem(job, lootItem);
                        }
                        // Battle-point icons exist only for PvP results.
                        if (result instanceof AbstractPvpResult) {
                            AbstractPvpResult pvpResult = (AbstractPvpResult) result;
                            if (pvpResult.mAttackerBattlePointChange > 0) {
                                MapLootItem lootItem = new MapLootItem(null);
                                lootItem.tileSprite = new TexturedQuad();
                                lootItem.tileSprite.loadTexture(R.drawable.icon_battlepoints_large);
                                lootItem.lootType = MapLootItem.LootType.CCBattlePointType;
                                lootItem.value = pvpResult.mAttackerBattlePointChange;
                                MapLootHelper.positionLootItem(job, lootItem);
                            }
                        }
                        if (result.mRespectChange > 0) {
                            MapLootItem lootItem = new MapLootItem(null);
                            lootItem.tileSprite = new TexturedQuad();
                            lootItem.tileSprite.loadTexture(R.drawable.icon_respect_large);
                            lootItem.lootType = MapLootItem.LootType.CCRespectType;
                            lootItem.value = result.mRespectChange;
                            MapLootHelper.positionLootItem(job, lootItem);
                        }
                        if (result.mLockboxChange > 0) {
                            LockboxEvent current = GameDataManager.INSTANCE.lockboxEvent;
                            if (current != null) {
                                // The clone keeps the real result's loot fields untouched while
                                // the copy carries the event's lockbox item. Without an active
                                // event, no lockbox loot is shown.
                                AbstractActionResult fakeResult = (AbstractActionResult) result.clone();
                                fakeResult.mLootItemID = current.mLockBoxItemID;
                                fakeResult.setLootPVE(current.mLockBoxItem);
                                MapLootHelper.handleLootResult(job, fakeResult, true);
                            }
                        }
                        // Same pattern for raid tokens; it needs both an active event and its
                        // token item.
                        if (result.raidBossTokenChange > 0) {
                            RaidBossEvent current = RaidBossManager.getInstance().raidBossEvent;
                            if (current != null && current.mTokenItem != null) {
                                AbstractActionResult fakeResult = (AbstractActionResult) result.clone();
                                fakeResult.mLootItemID = current.mTokenItem.mId;
                                fakeResult.setLootPVE(current.mTokenItem);
                                MapLootHelper.handleLootResult(job, fakeResult, true);
                            }
                        }

                        List<String> extraResultStrings = getExtraResultStrings();
                        MapObject area = job.areaRef.get();
                        // Assumes the activity is a MapViewActivity; any other activity makes this
                        // cast throw ClassCastException.
                        MapViewActivity context = (MapViewActivity) activity;
                        // Empty defaults so the concatenation below works when nothing was
                        // consumed.
                        String[] txt = new String[0];
                        Integer[] color = new Integer[0];
                        String[] exTxt = extraResultStrings.toArray(new String[extraResultStrings.size()]);
                        Integer[] exColor = new Integer[exTxt.length];
                        String[] resultTxt;
                        Integer[] resultColor;
                        // A result with mSuccess false but mStaminaChange 0 takes the success
                        // branch below.
                        if (!result.mSuccess && result.mStaminaChange != 0) {
                            // job failed: only the failure message is shown
                            if (area instanceof MapCharacter) {
                                // A MapCharacter target shows the lost-fight text; any other area,
                                // including a null one since instanceof is false on null, shows
                                // the raid-failed text.
                                resultTxt = new String[]{RPGPlusApplication.context.getResources().getString(R.string.job_fight_lost)};
                                resultColor = new Integer[]{RPGPlusApplication.context.getResources().getColor(R.color.red)};
                            } else {
                                resultTxt = new String[]{RPGPlusApplication.context.getResources().getString(R.string.job_raid_failed)};
                                resultColor = new Integer[]{RPGPlusApplication.context.getResources().getColor(R.color.red)};
                            }
                        } else {
                            // job finished successfully
                            String[] mainTxt = {activity.getString(R.string.map_view_job_finished_success),
                                    activity.getString(R.string.map_view_job_finished_exp, result.mExperienceChange)};
                            // One colour per mainTxt line: the success line in green, the
                            // experience line in white.
                            Integer[] mainColor = {Color.GREEN, Color.WHITE};
                            // Each consumed entry becomes one red line built from its count and
                            // its name.
                            HashMap<String, Integer> items = result.consumedItems;
                            if (items != null) {
                                txt = new String[items.size()];
                                color = new Integer[result.consumedItems.size()];
                                int idx = 0;

                                for (Map.Entry<String, Integer> entry : result.consumedItems.entrySet()) {
                                    txt[idx] = activity.getString(R.string.map_view_job_finished_items_consumed, entry.getValue(), entry.getKey());
                                    color[idx] = Color.RED;
                                    ++idx;
                                }
                            }
                            // Layout is main lines, then consumed lines, then extra lines.
                            // Example: 2 main, 3 consumed and 1 extra make 6 entries, with the
                            // extra line at index 5. resultColor uses the same offsets.
                            resultTxt = new String[mainTxt.length + txt.length + exTxt.length];
                            System.arraycopy(mainTxt, 0, resultTxt, 0, mainTxt.length);
                            if (txt.length > 0) {
                                System.arraycopy(txt, 0, resultTxt, mainTxt.length, txt.length);
                            }
                            if (exTxt.length > 0) {
                                System.arraycopy(exTxt, 0, resultTxt, mainTxt.length + txt.length, exTxt.length);
                            }
                            resultColor = new Integer[mainColor.length + color.length + exColor.length];
                            System.arraycopy(mainColor, 0, resultColor, 0, mainColor.length);
                            if (color.length > 0) {
                                System.arraycopy(color, 0, resultColor, mainColor.length, color.length);
                            }

                            // exColor was allocated empty above and is filled here, all yellow,
                            // before it is copied.
                            for (int i = 0; i < exColor.length; ++i) {
                                exColor[i] = Color.YELLOW;
                            }
                            if (exColor.length > 0) {
                                System.arraycopy(exColor, 0, resultColor, mainColor.length + color.length, exColor.length);
                            }
                        }
                        // The text floats from the avatar's display position and is posted through
                        // the activity's handler.
                        PointF location = GameHolder.instance.map.mAvatar.getDisplayPosition();
                        context.getHandler().post(new FloatingTextRunnable2(context, resultTxt, resultColor, location));
                    }
                    stopAnimation(result);
                }
                // Runs whenever the job finished without a command failure, even if the result was
                // null or the activity was gone.
                callback.advance(job);
            }
        }
    }

    /**
     * Can arrive before or after the response; tryFinish waits for whichever comes second.
     */
    public final void onAnimationEnd() {
        animationDone = true;
        tryFinish();
    }

    /**
     * Marks the animation as finished, as when it ends by itself.
     */
    public void onAnimationComplete() {
        onAnimationEnd();
    }

    @Override
    public void onCommandError(CommandResponse response,
                               String functionName, String dialogMessage) {
        {
            commandFailed = true;
            responseReceived = true;
            errorReason = "";
            try {
                // A null response or a return value that is not a map is caught and leaves the
                // empty reason. A map without "reason" gives null from HashMap.get.
                errorReason = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            } catch (Exception e) {
                // no reason supplied; keep the empty one
            }
        }
        tryFinish();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // These are cleared before the responseReceived check. A success arriving after an error
        // therefore clears the error state, yet its result is not extracted.
        commandFailed = false;
        errorReason = "";
        if (!responseReceived) {
            AbstractActionResult actionResult = extractResult(response);
            setResult(actionResult);
        }
    }

    /**
     * Drops the running job: its animator gets the same stop call stopAnimation makes (without
     * applying results), its pending response is no longer awaited and the subclass state is
     * reset. The queue is not advanced.
     */
    public void cancel() {
        // finished is left as it was. After cancel, nothing can finish until both flags are set
        // again.
        lock.lock();
        try {
            responseReceived = false;
            animationDone = false;
        } finally {
            lock.unlock();
        }
        if (animator != null) {
            animator.onStart();
        }
        reset();
    }

    /**
     * Subclasses may override this; the base version ignores the result and only makes the
     * animator call.
     */
    public void stopAnimation(AbstractActionResult result) {
        if (animator != null) {
            animator.onStart();
        }
    }

    /**
     * Order: show purchased items when a list is given, create and bind the animator, apply
     * pre-results, then send the command with them. startJob calls this with null when no items
     * are needed.
     */
    public void prepareJob(JobData data, List<DatabaseRowRange> relevantPVE) {
        if (relevantPVE != null) {
            PlaybackStateCompatApi21.showPurchasedItems(data, relevantPVE, activityRef.get());
        }
        animator = JobAnimatorFactory.createJobAnimator2(this, data);
        if (animator != null) {
            animator.bindJob(data);
        }
        final AbstractActionResult preResults = applyPreResults(data, relevantPVE);
        sendCommand(data, relevantPVE, preResults);
    }

    /**
     * Lines appended in yellow after a successful result.
     */
    public abstract List<String> getExtraResultStrings();

    /**
     * When true, startJob does not call prepareJob; a later caller must call it with the items.
     */
    public abstract boolean requiresItems(JobData data);


    /**
     * Called by cancel after the animator is stopped.
     */
    public abstract void reset();


    /**
     * The returned result is handed to sendCommand.
     */
    public abstract AbstractActionResult applyPreResults(final JobData data, final List<DatabaseRowRange> relevantPVE);

    public abstract void sendCommand(final JobData data, final List<DatabaseRowRange> relevantPVE, final AbstractActionResult preResults);

    /**
     * Its return value goes straight to setResult.
     */
    public abstract AbstractActionResult extractResult(CommandResponse response);

    /**
     * Energy is checked before the cooldown against stamina. Example: energyRequired 10 and energy
     * 6 fail the check; getEbHealthMax 20 opens the sale dialog, while 8 opens
     * MaxEnergyTooLowDialog. An energy shortage also re-shows and deselects the area and clears
     * the queue. A missing activity, player or job returns false with no dialog.
     */
    public boolean hasEnoughResources() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
            if (player != null && job != null) {
                if (job.energyRequired > player.getEnergy()) {
                    if (job.energyRequired > player.getEbHealthMax()) {
                        // the job can never be started with the current maximum
                        new MaxEnergyTooLowDialog(activity).show();
                    } else {
                        // not enough right now, offer to buy more
                        NeedStaminaSaleDialog.launchSaleDialog(activity, false);
                    }
                    MapObject data = job.areaRef.get();
                    if (data != null) {
                        data.show();
                        data.setSelected(false);
                    }
                    notifyListener();
                    return false;
                }
                // The stamina shortage only opens the dialog; the area and the queue are left
                // alone here.
                if (job.cooldown > player.getStamina()) {
                    NeedStaminaSaleDialog.launchSaleDialog(activity, true);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Flags are reset before the resource check, so responses from a previous job cannot complete
     * this one. When the check fails after an energy shortage, the queue is cleared a second time
     * here.
     */
    public final void startJob(JobData job) {
        this.job = job;
        responseReceived = false;
        animationDone = false;
        lock.lock();
        finished = false;
        lock.unlock();
        if (hasEnoughResources()) {
            if (!requiresItems(job)) {
                prepareJob(job, null);
            } // otherwise prepareJob is called later with the required items
        } else {
            notifyListener();
        }

    }

}
