/*
 * Modal dialog shown after a raid boss fight, listing the boss portrait, name and level, the
 * player's damage rank, and either the reward item or the minimum damage needed for a reward. The
 * boss is looked up by id in the RaidBossManager singleton. The Context constructor builds the
 * content and makes the close and ok buttons dismiss; the TabFragmentActivity constructor does the
 * same and then reveals a go-to-backpack button that switches the activity's tab before
 * dismissing.
 */
package jp.talveren.rpgplus.game.activities.raidboss.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.game.app.TabFragmentActivity;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

public class RaidBossVictoryDialog extends DialogView {

    /**
     * An itemId above zero means a reward was earned; rank is displayed exactly as passed.
     */
    public RaidBossVictoryDialog(Context context, int bossId, int itemId, int rank) {
        super(R.layout.custom_raidboss_victory_dialog, R.style.CCDialog, context, Flag.MODAL);
        bindVictoryInfo(context, bossId, itemId, rank);
        setupCloseButtons(context);
    }

    public RaidBossVictoryDialog(final TabFragmentActivity activity, int bossId, int itemId, int rank) {
        // The cast picks the Context constructor, so content and close buttons are set up before
        // the backpack button is added.
        this((Context) activity, bossId, itemId, rank);
        setupTabButton(activity);
    }

    private void bindVictoryInfo(Context context, int bossId, int itemId, int rank) {
        AsyncImageView imageView = (AsyncImageView) findViewById(R.id.raidBossIntroDialogEventImage);
        TextView bossNameView = (TextView) findViewById(R.id.raidBossIntroDialogEventName);
        TextView bossLevelView = (TextView) findViewById(R.id.raidBossVictoryDialogBossLevel);
        TextView damageRankView = (TextView) findViewById(R.id.raidBossVictoryDialogDamageRank);
        TextView totalDamageView = (TextView) findViewById(R.id.raidBossVictoryDialogTotalDamage);
        View rewardsContainer = findViewById(R.id.raidBossVictoryDialogRewardsContainer);
        View noRewardsView = findViewById(R.id.raidBossVictoryDialogNoRewardsContainer);

        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        // The boss returned for this id is read directly for portrait, level, name and id.
        RaidBoss raidBoss = raidBossManager.getRaidBoss(bossId);

        String rankString = String.valueOf(rank);
        String iconPath = RaidBossAssetUtils.getRaidBossImagePath(raidBoss.mBossPortrait);
        String bossLevel = String.valueOf(raidBoss.mLevel);
        Resources resources = context.getResources();
        String bossLevelString = resources.getString(R.string.raidboss_victory_dialog_boss_level, bossLevel);
        imageView.setUrl(iconPath);
        bossLevelView.setText(bossLevelString);
        bossNameView.setText(raidBoss.mName);
        damageRankView.setText(rankString);

        // Exactly one of the two containers is visible: e.g. itemId 12 shows the reward item,
        // while 0 or -1 show the no-reward panel with the damage threshold.
        if (hasReward(itemId)) {
            noRewardsView.setVisibility(View.GONE);
            rewardsContainer.setVisibility(View.VISIBLE);
            showRewardItem(context, rewardsContainer, itemId);
        } else {
            noRewardsView.setVisibility(View.VISIBLE);
            rewardsContainer.setVisibility(View.GONE);
            // The threshold arrives as a preformatted string from the manager for this boss id and
            // is placed into the damage-cap template.
            String minimumContributionRequired = raidBossManager.getMinRewardDamageString(raidBoss.mBossId);
            String damageCapString = resources.getString(R.string.raidboss_victory_dialog_damage_cap, minimumContributionRequired);
            totalDamageView.setText(damageCapString);
        }
    }

    private void showRewardItem(Context context, View rewardsContainer, int itemId) {
        // The adapter binds the item into the rewards container and then hides its background.
        SmallItemAdapter adapter = new SmallItemAdapter(rewardsContainer);
        adapter.setData(context, itemId);
        adapter.hideBackground();
    }

    private void setupCloseButtons(Context context) {
        // One listener instance is shared by the header close button and the ok button.
        View.OnClickListener onClickClose = new CloseButtonOnClickListener(this);
        View closeButton = findViewById(R.id.ccHeaderCloseButton);
        View okButton = findViewById(R.id.raidBossVictoryDialogOkButton);

        closeButton.setOnClickListener(onClickClose);
        okButton.setOnClickListener(onClickClose);
    }


    private void setupTabButton(final TabFragmentActivity activity) {
        View.OnClickListener onClickGoToBackpack = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab is chosen by the text of the battle_backpack string resource, and the
                // dialog is dismissed after the switch.
                final String tag = activity.getString(R.string.battle_backpack);
                activity.setCurrentTab(tag);
                dismiss();
            }
        };
        View goToBackpackButton = findViewById(R.id.raidBossVictoryDialogGoToBackpackButton);
        // The button is made visible only here, so dialogs built from a plain Context keep the
        // visibility set in the layout.
        goToBackpackButton.setVisibility(View.VISIBLE);
        goToBackpackButton.setOnClickListener(onClickGoToBackpack);
    }


    private boolean hasReward(int itemId) {
        // Zero and negative ids both count as no reward.
        return itemId > 0;
    }
}
