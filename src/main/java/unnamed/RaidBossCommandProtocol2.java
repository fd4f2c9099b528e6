/*
 * Relays the outcome of the raid boss job command to its fragment. Errors are forwarded as-is. A
 * success stores the returned raid boss player and, unless a response was already received, marks
 * and applies the fragment's pre-built result.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.JobPerformResponse;
import jp.talveren.rpgplus.data.JobPerformResult;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class RaidBossCommandProtocol2 implements CommandProtocol {
    public final RaidBossFragment owner;

    public RaidBossCommandProtocol2(RaidBossFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
        RaidBossFragment.forwardCommandError(this.owner, response, errorType, errorMessage);
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        JobPerformResponse jobPerform = (JobPerformResponse)response.mReturnValue;
        JobPerformResult result = jobPerform.mJobPerformResult;
        // The player update runs on every success, even when the result below is skipped.
        RaidBossManager.getInstance().setPlayer(result.mRaidBossPlayer);

        if(!this.owner.responseReceived) {
            RaidBossFragment.getPreResult(this.owner).mSuccess = true;
            RaidBossFragment.applyResult(this.owner, RaidBossFragment.getPreResult(this.owner));
        }
    }
}
