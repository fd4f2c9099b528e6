/*
 * Handles the server reply to finishing a scratcher card. In both cases it closes the wait dialog,
 * makes the close button visible and clears the activity's finish-sent flag. An error shows a
 * message, allows exit and gives the scratchable image the done listener again. A success shows
 * the reward, either directly for money or respect or after loading the reward item, and swaps the
 * okay button for the buy-more layout.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ScratcherCommandProtocol2 implements CommandProtocol {
    public final ScratcherMainActivity activity;

    public ScratcherCommandProtocol2(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommandError(CommandResponse p0, String s, String s1) {
        WaitDialog.close();
        // A null or empty server message falls back to the generic server error string.
        if (s != null && s.length() > 0) {
            ErrorDialogs.showDialog(s, activity, null);
        }
        else {
            ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
        }
        ScratcherMainActivity.setExitAllowed(activity, true);
        ScratcherMainActivity.setFinishSent(activity, false);
        if (ScratcherMainActivity.getCloseButton(activity) != null) {
            ScratcherMainActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
        }
        if (ScratcherMainActivity.getScratchableImage(activity) != null) {
            ScratcherMainActivity.getScratchableImage(activity).setDoneListener(ScratcherMainActivity.getDoneListener(activity));
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse p0) {
        WaitDialog.close();
        Map<String, Object> finishResponse = (HashMap<String, Object>) p0.mReturnValue;
        // Unboxing assumes the success key is present. Exit is allowed only when success is true,
        // but the buttons are reset below in either case.
        if ((boolean) finishResponse.get("success")) {
            final String rewardType = (String) finishResponse.get("reward_type");
            final Integer rewardQuantity = (Integer) finishResponse.get("reward_quantity");
            // Money and respect, in any letter case, are shown at once with their quantity; every
            // other type first loads the item by id.
            if (!rewardType.equalsIgnoreCase("money") && !rewardType.equalsIgnoreCase("respect")) {
                final Integer rewardItemId = (Integer) finishResponse.get("reward_item_id");
                // ItemLoadTask3 receives this protocol and the reward type. requireNonNull throws
                // if there is no database agent.
                new ItemLoadTask3(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), rewardItemId, rewardType).execute(this.activity);
            }
            else {
                new ScratcherRewardDialog(this.activity, rewardType, rewardQuantity).show();
            }
            ScratcherMainActivity.setExitAllowed(activity, true);
        }
        ScratcherMainActivity.getOkayButton(activity).setVisibility(View.GONE);
        ScratcherMainActivity.showBuyMoreButtonLayout(activity);
        ScratcherMainActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
        ScratcherMainActivity.setFinishSent(activity, false);
    }
}
