/*
 * Callback for job performance: on success, it takes the job perform response from the command's
 * return value and passes the raid boss player in its result to the raid boss manager; errors are
 * ignored.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.JobPerformResponse;
import jp.talveren.rpgplus.data.JobPerformResult;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * @category CommandProtocol
 */
public class JobPerformCallback implements CommandProtocol {

    public JobPerformCallback(ActivityJobLogic jobLogic) {}

    @Override
    public void onCommandSuccess(CommandResponse res) {
        // Assumes the return value is a JobPerformResponse; any other type makes this cast throw.
        final JobPerformResponse response = (JobPerformResponse) res.mReturnValue;
        final JobPerformResult result = response.mJobPerformResult;
        RaidBossManager.getInstance().setPlayer(result.mRaidBossPlayer);
    }

    @Override
    public void onCommandError(CommandResponse res, String code, String message) {}
}
