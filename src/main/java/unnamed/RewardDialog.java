/*
 * Dialog showing a hotspot reward: it inflates the reward layout and wires the close button to a
 * listener holding the dialog. It then shows the wait dialog and starts a RewardTask2 with the
 * dialog, the application's database agent, the prize and the reward layout view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.kingofthehill.data.HotspotReward;

public class RewardDialog extends BaseDialog {

    public RewardDialog(Context context, HotspotReward prize) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("koth_hotspot_reward"));

        View rewardLayout = findViewById(ResourceIds.getId("layout_reward"));

        View closeButton = findViewById(ResourceIds.getId("close_button"));
        closeButton.setOnClickListener(new CloseButtonListener(this));
        WaitDialog.show(context);
        // requireNonNull throws NullPointerException at once if no database agent is
        // available yet.
        RewardTask2 rewardTask2 = new RewardTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), prize, rewardLayout);
        rewardTask2.execute(context);
    }
}
