/*
 * Starts a job's logic with the queue's current command, which is read when run executes rather
 * than at construction.
 */
package unnamed;

import jp.talveren.rpgplus.game.job.JobLogic;

public class JobRunnable implements Runnable {

    public final ActivityJobQueue jobContext;
    public final JobLogic jobLogic;

    public JobRunnable(ActivityJobQueue jobContext, JobLogic jobLogic) {
        this.jobContext = jobContext;
        this.jobLogic = jobLogic;

    }

    @Override
    public void run() {
        CommonUtils.newStringBuilder("executing job processing ").append(jobLogic.getClass().getName()).toString();
        jobLogic.startJob(jobContext.currentCommand);
    }
}
