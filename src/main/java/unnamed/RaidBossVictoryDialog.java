/*
 * Builds the modal result dialog for a finished raid. The boss is looked up by id in
 * RaidBossManager to fill its portrait, name and level, and the final rank is shown as given. A
 * positive itemId switches the dialog to the reward layout: the quantity is formatted and the item
 * card is loaded asynchronously by ItemCardLoader. Any other itemId shows the no-reward layout,
 * with the lowest damage needed for that boss. The close and okay buttons share one
 * CloseButtonListener.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBoss;

/**
 * This is the popup dialog box displayed when the player finishes a Raid Battle. It shows the
 * results of the raid and gives final rank as well as information about the rewards or how to get
 * them.
 */
public class RaidBossVictoryDialog extends CenteredDialog {

    public RaidBossVictoryDialog(Context context, int bossId, int itemId, int rank, long qty) {
        // The view lookups below depend on the raid_boss_victory layout passed to the superclass
        // here.
        super(R.layout.raid_boss_victory, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);

        RPGPlusAsyncImageView portrait = (RPGPlusAsyncImageView) this.findViewById(R.id.raidboss_info_portrait);
        TextView nameView = (TextView) this.findViewById(R.id.raidboss_name);
        TextView levelView = (TextView) this.findViewById(R.id.raidboss_level_textview);
        TextView rankView = (TextView) this.findViewById(R.id.raidboss_finish_rank);
        TextView rewardsExplanationView = (TextView) this.findViewById(R.id.raidboss_no_reward_explanation);
        View rewardView = this.findViewById(R.id.raidboss_reward_item_layout);
        View noRewardsView = this.findViewById(R.id.raidboss_no_rewards);
        TextView rewardQtyView = (TextView) this.findViewById(R.id.raidboss_double_reward);
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        // The boss must be known to RaidBossManager, since its portrait, level, name and id are
        // read without a check.
        RaidBoss boss = raidBossManager.getBoss(bossId);
        String bossRank = String.valueOf(rank);
        String imagePath = ImagePaths.raidBossImagePath(boss.mBossPortrait);
        String raidBossLevel = String.valueOf(boss.mLevel);
        Resources res = context.getResources();
        // The level is turned into a string first and then placed into the "level_x" format. A
        // level of 12 is passed as "12".
        String headingText = res.getString(R.string.level_x, raidBossLevel);
        portrait.loadImage(imagePath);
        levelView.setText(headingText);
        nameView.setText(boss.mName);
        rankView.setText(bossRank);
        // Only a positive id counts as a reward. An itemId of 0 or any negative value takes the
        // no-reward branch.
        boolean rewarded = itemId > 0;

        if (rewarded) {
            noRewardsView.setVisibility(View.GONE);
            rewardView.setVisibility(View.VISIBLE);
            // populate reward amount
            String rewardQuantity = context.getString(ResourceIds.getString("reward_quantity_format"), qty);
            rewardQtyView.setText(rewardQuantity);
            rewardQtyView.setVisibility(View.VISIBLE);
            // Throws NullPointerException if the application has no database agent. The loader
            // fills rewardView with the item's card once it runs.
            ItemCardLoader itemLoader = new ItemCardLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), itemId, rewardView);
            itemLoader.execute(context);
        } else {
            // Populate the explanation and minimum damage required text views
            noRewardsView.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.GONE);
            // The quantity view is hidden too, so no stale reward amount shows beside the
            // explanation.
            rewardQtyView.setVisibility(View.GONE);
            // The lowest damage required is fetched by the boss's own mBossId and placed into the
            // explanation string.
            String minimumDamageRequired = raidBossManager.getLowestDamageRequired(boss.mBossId);
            rewardsExplanationView.setText(res.getString(R.string.raid_boss_victory_rewards_explanation, minimumDamageRequired));
        }
        // One listener serves both buttons, so either one closes the dialog the same way.
        CloseButtonListener listener = new CloseButtonListener(this);
        View closeButton = this.findViewById(R.id.close_button);
        View okayButton = this.findViewById(R.id.raidboss_okay_button);
        closeButton.setOnClickListener(listener);
        okayButton.setOnClickListener(listener);
    }
}
