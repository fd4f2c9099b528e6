/*
 * Shows a modal victory dialog in one of two forms. The item form shows the item container and can
 * replace the congratulation text with a given message. It then runs a database task that fills
 * four card populators from the redeemed item id and damage. The damage-only form shows the info
 * container with the total damage as text. Both forms wire the close and okay buttons to one
 * shared listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;

public class VictoryRewardDialog extends CenteredDialog {
    public VictoryRewardDialog(Context context, int redeemItemId, long totalDamage, String onCompleteMessage) {
        super(R.layout.victory_reward_dialog, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);
        // Each constructor toggles the two containers in opposite ways so that only one shows.
        // INVISIBLE, unlike GONE, keeps the hidden container's space in the layout.
        findViewById(R.id.item_container).setVisibility(View.VISIBLE);
        findViewById(R.id.hcb_info_container).setVisibility(View.INVISIBLE);
        View itemContainer = findViewById(R.id.item_container);
        List populators = new ArrayList<>();
        populators.add(DefaultCardPopulatorFactory.createPopulator(itemContainer));
        populators.add(new AttackDefenseArrowPopulator(itemContainer));
        populators.add(new RankRewardPopulator(itemContainer));
        populators.add(new BuildingDescriptionPopulator(itemContainer));
        CardPopulatorList cardPopulators = new CardPopulatorList<>(itemContainer, populators);
        // With a null message the layout's own congratulation and description text stay as they
        // are.
        if (onCompleteMessage != null) {
            findViewById(R.id.congratulations_textview).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.description_textview)).setText(onCompleteMessage);
        }
        // requireNonNull throws NullPointerException when no database agent is available, before
        // the task is created.
        new ItemPopulateTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), redeemItemId, totalDamage, cardPopulators).execute(getContext());
        HoodErrorListener failureListener = new HoodErrorListener(this);
        // The same listener instance is attached to both the close button and the okay button.
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, failureListener, R.id.epic_boss_victory_popup_okay_button, failureListener);
    }

    public VictoryRewardDialog(Context context, long totalDamage) {
        super(R.layout.victory_reward_dialog, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);
        findViewById(R.id.item_container).setVisibility(View.INVISIBLE);
        findViewById(R.id.hcb_info_container).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.hardcoreboss_damage_value)).setText(String.valueOf(totalDamage));
        HoodErrorListener failureListener = new HoodErrorListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, failureListener, R.id.epic_boss_victory_popup_okay_button, failureListener);
    }
}
