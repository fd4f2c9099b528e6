package unnamed;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.util.NonBlockingFuture;

/**
 * Sends an ActivityJobLogic's job command once the job's drop rewards are known: the command
 * carries the job's consumption and rewards plus the dropped items, and its answer goes to the
 * logic's command protocol. Registering with the future is done by the constructor.
 */
public class SendCommandTask extends NonBlockingFuture<PlayerStatsDelta>.PostConsumer {
    public final ActivityJobLogic logic;
    public final JobData data;
    public final AbstractActionResult result;

    public SendCommandTask(ActivityJobLogic logic, NonBlockingFuture<PlayerStatsDelta> rewardsFuture, JobData data, AbstractActionResult result) {
        // PostConsumer is an inner class of NonBlockingFuture, so the future is the enclosing
        // instance. consume runs later on the main looper, after these fields are set.
        rewardsFuture.super();
        this.logic = logic;
        this.data = data;
        this.result = result;
    }

    @Override
    public void consume(PlayerStatsDelta dropRewards) {
        // One time stamp, in seconds, is shared by the params and the job key.
        String timeStamp = String.valueOf(GameServices.messageCenter.nowSeconds());
        PlayerStatsDelta changes = logic.getCombinedChange();
        if (dropRewards != null) {
            changes.accumulate(dropRewards);
        }
        new Command(ActivityJobLogic.getContextRef(logic), "perform_and_buy_reqs_client_blob", "jobs.jobs",
                logic.buildRequestParams(data, result, timeStamp), changes, true, Command.SYNCHRONOUS,
                logic.buildJobKey(data, timeStamp), ActivityJobLogic.getCommandProtocol(logic));
    }
}
