package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.job.JobLogic;

/**
 * Job queue for the MapViewActivity.
 * It can be used to start a job, advance to the next one, cancel and clear it. Access to
 * currentCommand and pendingCommands is guarded by a reentrant lock.
 */
public class ActivityJobQueue {

    public final WeakReference<Activity> activityRef;
    /**
     * This structure is protecting pendingCommands and currentCommand
     */
    public final Lock lock;
    public final Queue<JobData> pendingCommands;
    public final Map<Integer, AtomicInteger> counts;
    public volatile JobData currentCommand;
    public volatile JobSelector currentJob;


    /**
     * Creates a new instance of this class.
     *
     * @param activityRef The activity for this component to work with.
     */
    public ActivityJobQueue(final WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
        this.lock = new ReentrantLock();
        this.pendingCommands = new LinkedList<JobData>();
        this.counts = new HashMap<Integer, AtomicInteger>();
    }

    /**
     * Starts the job if none is running, otherwise queues it up.
     *
     * @param job The command to be set as the currently running job or to be queued up.
     */
    public void execute(final JobData job) {
        CommonUtils.newStringBuilder("execute ").append(job.id).toString();
        boolean start = false;

        // The lock is taken once before the branch, and each branch releases it in its own finally
        // block.
        this.lock.lock();
        // While a command runs, new ones wait in FIFO order. Their area is marked selected and its
        // per-area count goes up by one.
        if (this.currentCommand != null) {
            try {
                final MapObject area = job.areaRef.get();
                if (area != null) {
                    area.setSelected(true);
                }
                this.addToCount(job, 1);
                this.pendingCommands.add(job);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                this.lock.unlock();
            }
        } else {
            try {
                this.currentCommand = job;
                start = true;

                final MapViewActivity activity = (MapViewActivity) this.activityRef.get();
                // The activity is only marked busy while it is alive and no tutorial is running.
                if (activity != null && !activity.isFinishing() && !TutorialManager.INSTANCE.started) {
                    activity.setQueueIdle(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                this.lock.unlock();
            }
        }

        // startJob runs after the lock is released, so choosing and posting the job happens
        // outside it.
        if (start) {
            this.startJob();
        }
    }

    /**
     * Checks for the presence of a running job
     *
     * @return True if there is a running job, False otherwise.
     */
    public boolean isBusy() {
        // Reads the volatile field without the lock, so the answer can be stale by the time the
        // caller acts on it.
        return this.currentCommand != null;
    }

    /**
     * Cancels the existing Queue and clears the structure
     */
    public void cancel() {
        try {
            this.lock.lock();

            // The current job is only cancelled when a selector exists. clear() below resets
            // currentCommand in every case.
            if (this.currentCommand != null && this.currentJob != null) {
                final JobLogic job = this.currentJob.job;
                if (job != null) {
                    job.cancel();
                }
                this.currentCommand = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.lock.unlock();
        }

        this.clear();
    }

    /**
     * Selects the job logic for the current command and posts it to the activity.
     */
    public final void startJob() {
        final MapViewActivity activity = (MapViewActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            this.currentJob = new ActivityJobQueue.JobSelector(activity, this.currentCommand);

            final JobLogic worker = this.currentJob.job;

            CommonUtils.newStringBuilder("starting job processing ").append(worker.getClass().getName()).toString();

            activity.getUiHandler().post(new JobRunnable(this, worker));
        }
    }

    /**
     * With no pending commands the queue goes idle, and a map refresh is posted if the activity
     * is alive. Otherwise the next pending command becomes current and starts while the lock is
     * still held, which the reentrant lock allows.
     */
    public void advance(final JobData value) {
        try {
            final MapViewActivity activity = (MapViewActivity) this.activityRef.get();

            lock.lock();
            if (this.pendingCommands.isEmpty()) {
                this.currentCommand = null;
                if (activity != null && !activity.isFinishing()) {
                    activity.getUiHandler().post(new MapRefreshTask(this, activity));
                }
            } else {
                this.currentCommand = this.pendingCommands.remove();
                this.startJob();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.lock.unlock();
        }
    }

    public void clear() {
        try {
            this.lock.lock();

            // Undoes the selection made when each command was queued. The current command's area
            // is not touched here.
            for (final JobData value : this.pendingCommands) {
                final MapObject area = value.areaRef.get();
                if (area != null) {
                    area.setSelected(false);
                }
            }

            this.pendingCommands.clear();

            this.counts.clear();
            this.currentCommand = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            this.lock.unlock();
        }

        // setQueueIdle(true) runs after the lock is released.
        final MapViewActivity activity = (MapViewActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.setQueueIdle(true);
        }
    }

    /**
     * Adds the delta argument to a map based on the index of the object's map area and ignores it if the area does not exist
     *
     * @param value The object in question
     * @param delta The amount to add to a map.
     * @return The sum of the previous amount and delta
     */
    public final int addToCount(final JobData value, final int delta) {
        CommonUtils.newStringBuilder("addToCount ")
                   .append(value.id)
                   .append(" ")
                   .append(delta)
                   .toString();


        final MapObject area = value.areaRef.get();

        if (area == null) {
            return delta;
        }
        final Integer index = area.objectId;
        AtomicInteger atomicCount = this.counts.get(index);
        int count;

        if (atomicCount == null) {
            atomicCount = new AtomicInteger(delta);
            this.counts.put(index, atomicCount);
            count = delta;
        } else {
            count = atomicCount.addAndGet(delta);
        }

        return count;
    }

    /**
     * RaidBuildingJob gets RobJobLogic and RivalFightDialog gets StrikeAttackJobLogic, checked in
     * that order before any goal lookup.
     */
    class JobSelector {
        public JobLogic job;

        public JobSelector(final MapViewActivity activity, final JobData value) {
            if (value instanceof RaidBuildingJob) {
                this.job = new RobJobLogic(activity, ActivityJobQueue.this);
            } else if (value instanceof RivalFightDialog) {
                this.job = new StrikeAttackJobLogic(activity, ActivityJobQueue.this);
            } else {
                /*
                 * Outside the tutorial, a command that some individual or guild goal is ready
                 * to complete gets the RaidBossFragment (the perform-and-buy job logic), everything else the ActivityJobLogic.
                 */
                final boolean tutorialStarted = TutorialManager.INSTANCE.started;
                boolean skipJob = true;

                if (!tutorialStarted) {
                    for (final Goal goal : Goal.getGoals("individual")) {
                        if (goal.isReadyToComplete(value)) {
                            skipJob = false;
                            break;
                        }
                    }
                    // Guild goals are only checked when no individual goal matched.
                    for (final Goal goal : Goal.getGoals("guild")) {
                        if (!skipJob) {
                            break;
                        }
                        if (goal.isReadyToComplete(value)) {
                            skipJob = false;
                        }
                    }
                }

                if (!skipJob) {
                    this.job = new RaidBossFragment(activity, ActivityJobQueue.this);
                } else {
                    this.job = new ActivityJobLogic(activity, ActivityJobQueue.this);
                }
            }
        }
    }
}
