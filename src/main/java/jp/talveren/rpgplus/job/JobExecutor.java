package jp.talveren.rpgplus.job;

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
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.game.model.CCMapJob;

import unnamed.JobRunner;

/**
 * Manages real-time execution of a set of CCMapJobs
 */
public class JobExecutor {
    /**
     * Held weakly so the executor does not keep a finished map activity alive; every use re-reads
     * it and handles null.
     */
    private final WeakReference<Activity> activityRef;
    private final Lock lock;
    private final Queue<CCMapJob> pendingJobs;
    private final Map<Integer, AtomicInteger> jobCounts;
    /**
     * Non-null while a job runs. It is set under the lock, and volatile so isExecuting and isBusy
     * can read it without the lock.
     */
    volatile CCMapJob currentJob;

    private volatile JobRunner activeJobRunner;

    public JobExecutor( WeakReference<Activity> mapViewActivityRef ) {
        activityRef = mapViewActivityRef;
        lock = new ReentrantLock();
        pendingJobs = new LinkedList<CCMapJob>();
        jobCounts = new HashMap<Integer, AtomicInteger>();
    }

    /**
     * Resets caches
     */
    public void onEnter() {
        // Counts are keyed by the target's mObjectId and only grow while jobs queue, so
        // re-entering starts them from zero.
        jobCounts.clear();
        if( activeJobRunner != null ) {
            activeJobRunner.getJobLogic().reset();
        }
    }

    /*
     * Stops any local job execution
     */
    public void onExit() {
        finishActiveJob();
        clearJobs();
    }

    /**
     * Starts executing the given job immediately, or queues it if other jobs are busy.
     * @param mapJob
     */
    public void execute( CCMapJob mapJob ) {
        // True only when this call took the idle slot; the runner is then created after the lock
        // is released.
        if( startOrQueue( mapJob ) ) {
            startActiveJob();
        }
    }

    /**
     * @return true if this is executing a job
     */
    public boolean isExecuting() {
        return currentJob != null;
    }

    /**
     * @return true if this is executing a job or has a set of queued jobs
     */
    public boolean isBusy() {
        return currentJob != null || ! pendingJobs.isEmpty();
    }

    /**
     * Notifies the executor that its active job has finished
     * @param mapJob
     */
    public void onJobComplete( CCMapJob mapJob ) {
        try {
            final MapViewActivity activity = (MapViewActivity) activityRef.get();
            lock.lock();
            // A queued job is handed straight to currentJob, so views stay disabled between
            // chained jobs. Views are re-enabled only when the queue is empty and the activity is
            // live.
            if (activity == null || activity.isFinishing() || !pendingJobs.isEmpty()) {
                currentJob = pendingJobs.poll();
                if( currentJob != null ) {
                    startActiveJob();
                }
            }
            else {
                currentJob = null;
                // Re-enabling goes through the activity's handler rather than running inline.
                activity.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        activity.enableAllViews(true);
                    }
                });
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Clears all queued jobs
     */
    public void clearJobs() {
        try {
            lock.lock();
            // Undo the tint that startOrQueue put on each queued target.
            for( CCMapJob job : pendingJobs ) {
                CCMapObject mapObject = job.mJobTarget.get();
                if( mapObject != null ) {
                    mapObject.setTint( false );
                }
            }
            pendingJobs.clear();
            jobCounts.clear();
            currentJob = null;
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }
        // Views are re-enabled after the lock is released, and only for a live activity.
        MapViewActivity activity = (MapViewActivity) activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.enableAllViews(true);
        }
    }

    /**
     * Immediately completes the active job
     */
    public void finishActiveJob() {
        try {
            lock.lock();
            // Only a job with a runner is force-completed; otherwise currentJob is left as it is.
            if( currentJob != null && activeJobRunner != null ) {
                JobLogic jobLogic = activeJobRunner.getJobLogic();
                if( jobLogic != null ) {
                    jobLogic.onAnimationComplete();
                }
                currentJob = null;
            }
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Starts the selected job as the active job in the main thread
     */
    private void startActiveJob() {
        final MapViewActivity activity = (MapViewActivity) activityRef.get();
        if( activity != null && !activity.isFinishing()) {
            // Set the active job runner.
            final CCMapJob job = currentJob;
            activeJobRunner = new JobRunner( this, activity, job );
            // Execute the job.
            final JobLogic logic = activeJobRunner.getJobLogic();
            activity.getHandler().post( new Runnable() {
                @Override
                public void run() {
                    // The job is captured when the task is posted, matching the runner.
                    logic.execute( job );
                }
            } );
        }
    }

    /**
     * Queues the given jobs or executes it if no other job is being processed.
     * @param mapJob
     */
    private boolean startOrQueue( CCMapJob mapJob ) {
        boolean started;
        lock.lock();
        // Busy: tint the target, count it and append it to the queue, so jobs run in arrival
        // order.
        if( currentJob != null ) {
            try {
                CCMapObject mapObject = mapJob.mJobTarget.get();
                if( mapObject != null ) {
                    mapObject.setTint( true );
                }
                accumulateJobCount( mapJob, 1 );
                pendingJobs.add( mapJob );
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
            finally {
                lock.unlock();
            }
            started = false;
        }
        else {
            try {
                // Idle: claim the slot and disable views until the job chain ends.
                currentJob = mapJob;
                MapViewActivity activity = (MapViewActivity) activityRef.get();
                if (activity != null && !activity.isFinishing())
                    activity.enableAllViews(false);
            }
            catch( Exception e ) {
                e.printStackTrace();
            }
            finally {
                lock.unlock();
            }
            started = true;
        }
        return started;
    }

    /**
     * Adds toAdd to the current job count for the job's target.
     * @param job
     * @param toAdd
     */
    private int accumulateJobCount( CCMapJob job, int toAdd ) {
        // Returns the target's new total, or toAdd when the target is gone. For example, two
        // queued jobs on object 7 give 1, then 2.
        int count = toAdd;
        CCMapObject mapObject = job.mJobTarget.get();
        if( mapObject != null ) {
            Integer key = mapObject.mObjectId;
            AtomicInteger jobCount = jobCounts.get( key );
            if( jobCount == null ) {
                jobCounts.put( key, new AtomicInteger( toAdd ) );
            }
            else {
                count = jobCount.addAndGet( toAdd );
            }
        }
        return count;
    }
}
