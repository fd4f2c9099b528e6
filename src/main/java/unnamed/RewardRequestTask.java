package unnamed;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Builds a job's rewards (money, respect and dropped items) from the action result on the
 * database thread and completes the future with them on the UI thread.
 */
public class RewardRequestTask extends DatabaseAgent.DatabaseTask {
    public final JobLogic logic;
    public final AbstractActionResult result;
    public final NonBlockingFuture<PlayerStatsDelta> future;
    public PlayerStatsDelta rewards;

    public RewardRequestTask(JobLogic logic, DatabaseAgent agent, AbstractActionResult result, NonBlockingFuture<PlayerStatsDelta> future) {
        // DatabaseTask is an inner class of DatabaseAgent, so the agent is the enclosing instance.
        agent.super();
        this.logic = logic;
        this.result = result;
        this.future = future;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        rewards = JobLogic.buildRewardsFor(logic, adapter, result);
    }

    @Override
    public void onPostExecute() {
        future.complete(rewards);
    }
}
