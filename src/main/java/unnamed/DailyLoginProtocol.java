/*
 * Handles the server's reply to the daily login reward command. Either way it closes the wait
 * dialog and dismisses the reward screen's parent. On error it tells the player the bonus will
 * arrive on the next restart. On success it marks today's reward item as collected and runs a
 * DailyRewardItemTask on it with the screen's context.
 */
package unnamed;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.DailyRewardItem;
import jp.talveren.rpgplus.data.DailyRewards;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class DailyLoginProtocol implements CommandProtocol {
    public final DailyRewardClickListener screen;

    public DailyLoginProtocol(DailyRewardClickListener screen) {
        this.screen = screen;
    }

    @Override
    public void onCommandError(CommandResponse r, String errorType, String errorContent) {
        WaitDialog.close();
        ErrorDialogs.showError(errorContent, "There was an issue rewarding your Daily Login bonus.  " +
                "The next time you restart the game, you will automatically receive it.", screen.context);
        screen.parent.dismiss();
    }

    @Override
    public void onCommandSuccess(CommandResponse r) {
        WaitDialog.close();
        screen.parent.dismiss();

        // mark today's reward as redeemed
        DailyRewards rewards = screen.rewards;
        DailyRewardItem today = rewards.mRewards.get(rewards.mToday);
        today.mCollected = true;

        // requireNonNull throws a NullPointerException if no database agent is available, so the
        // task is never built without one.
        DailyRewardItemTask task = new DailyRewardItemTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), today);
        task.execute(screen.context);
    }
}
