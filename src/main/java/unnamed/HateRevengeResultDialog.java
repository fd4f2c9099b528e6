/*
 * Dialog that shows a player's Hate & Revenge end-of-event stats and ranks, and lists their reward
 * cards in a horizontal list. The constructor fills the text views straight from the HrEventEnd,
 * then hands the reward building to CardSubjectLoadTask. buildRewardSubjects turns the response
 * into card subjects: the reward weapon first, then the hate-point leaderboard rewards, then the
 * kill-count ones. Cards are drawn through a shared populator factory that is created the first
 * time any such dialog is built.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrEventEnd;
import jp.talveren.rpgplus.common.model.HrLeaderboardInfo;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.CustomTextView;

/**
 * Displays the results of a Hate & Revenge event.
 */
public class HateRevengeResultDialog extends BaseDialog implements View.OnClickListener {
    public HorizontalListView listView;
    public View closeButton;
    public View okayButton;
    /**
     * Backs the horizontal list; it is created with the card layout and the shared reward factory
     * before any reward is loaded.
     */
    public final CardSubjectAdapter2<CardSubject> adapter;

    public HateRevengeResultDialog(Context context, HrEventEnd response) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));
        setContentView(ResourceIds.getLayout("hate_and_revenge_event_result_dialog"));

        this.listView = ( HorizontalListView ) findViewById(ResourceIds.getId("list"));
        this.closeButton = findViewById(ResourceIds.getId("close_button"));
        this.okayButton = findViewById(ResourceIds.getId("okay_button"));
        // Both buttons route to this dialog's onClick, which dismisses it.
        this.closeButton.setOnClickListener(this);
        this.okayButton.setOnClickListener(this);

        int cardResource = ResourceIds.getLayout("hate_and_revenge_rewards_card");
        // The factory is kept in a static field, so later dialogs reuse the instance made by the
        // first one.
        if (HateRevengeRewardPopulatorFactory.instance == null) {
            HateRevengeRewardPopulatorFactory.instance = new HateRevengeRewardPopulatorFactory();
        }
        CardPopulatorFactory<CardSubject> factory = HateRevengeRewardPopulatorFactory.instance;
        this.adapter = new CardSubjectAdapter2<CardSubject>(context, cardResource, factory);
        listView.setAdapter(adapter);

        ((CustomTextView) findViewById(ResourceIds.getId("hate_points"))).setText(NumberFormatter.format(response.playerStats.hatePoint));
        ((CustomTextView) findViewById(ResourceIds.getId("kill"))).setText(NumberFormatter.format(response.playerStats.countKill));
        ((CustomTextView) findViewById(ResourceIds.getId("killed"))).setText(NumberFormatter.format(response.playerStats.countKilled));
        ((CustomTextView) findViewById(ResourceIds.getId("revenge"))).setText(NumberFormatter.format(response.playerStats.countRevenge));
        ((CustomTextView) findViewById(ResourceIds.getId("alternative_revenge"))).setText(NumberFormatter.format(response.playerStats.countAlternative));
        ((CustomTextView) findViewById(ResourceIds.getId("max_revenge_chain"))).setText(NumberFormatter.format(response.playerStats.maxChain));

        // A missing leaderboardsInfo, or a missing leaderboard inside it, makes the matching rank
        // show "-" instead of a number.
        HrLeaderboardInfo hatePointLeaderboards = response.leaderboardsInfo == null ? null : response.leaderboardsInfo.hrHatePoint;
        HrLeaderboardInfo killCountLeaderboards = response.leaderboardsInfo == null ? null : response.leaderboardsInfo.hrKills;
        String hr = hatePointLeaderboards == null ? "-" : NumberFormatter.format(hatePointLeaderboards.rank);
        String kc = killCountLeaderboards == null ? "-" : NumberFormatter.format(killCountLeaderboards.rank);

        ((CustomTextView) findViewById(ResourceIds.getId("hate_points_rank"))).setText(hr);
        ((CustomTextView) findViewById(ResourceIds.getId("kill_count_rank"))).setText(kc);

        // build the reward cards
        DatabaseAgent databaseAgent = RPGPlusApplication.getDatabaseAgent();
        // The dialog passes itself both to the task's constructor and as the execute argument.
        new CardSubjectLoadTask(this, databaseAgent, response).execute(this);
    }

    @Override
    public void onClick(View view) {
        // Taps from any other view are ignored.
        if (view == this.closeButton || view == this.okayButton) {
            dismiss();
        }
    }

    /**
     * Builds the reward card subjects for the given event end.
     */
    public static List buildRewards(HateRevengeResultDialog dialog, DatabaseAdapter databaseAdapter, HrEventEnd response) {
        // Static entry point that forwards to the instance method on the given dialog.
        return dialog.buildRewardSubjects(databaseAdapter, response);
    }

    /**
     * The result keeps insertion order, which is display order. The weapon is always first, with
     * quantity 1, even when both leaderboards are missing.
     */
    public final List<CardSubject> buildRewardSubjects(DatabaseAdapter databaseAdapter, HrEventEnd response) {
        // add all rewards
        final List<CardSubject> rewards = new ArrayList<CardSubject>();

        // add weapon first
        rewards.add(new CardSubject(response.rewardWeapon, 1L)); // 1 quantity

        // collect rewards from leader board
        List<LeaderboardReward> leaderboardRewards = new ArrayList<LeaderboardReward>();
        HrLeaderboardInfo hatePointLeaderboards = response.leaderboardsInfo == null ? null : response.leaderboardsInfo.hrHatePoint;
        HrLeaderboardInfo killCountLeaderboards = response.leaderboardsInfo == null ? null : response.leaderboardsInfo.hrKills;

        // A missing leaderboard is replaced by an empty list, so addAll below just contributes
        // nothing for it.
        List<LeaderboardReward> hrHatePointRewards = (hatePointLeaderboards == null ? new ArrayList<LeaderboardReward>() : hatePointLeaderboards.rewards);
        List<LeaderboardReward> hrKillCountRewards = (killCountLeaderboards == null ? new ArrayList<LeaderboardReward>() : killCountLeaderboards.rewards);
        leaderboardRewards.addAll(hrHatePointRewards);
        leaderboardRewards.addAll(hrKillCountRewards);
        for (LeaderboardReward reward : leaderboardRewards) {
            // create card subject
            final AllianceArmyModel playerState = GameDataManager.INSTANCE.playerState;
            // Each reward is resolved to its database item by reward type id; the bonus text is
            // looked up by that item's id.
            Item item = RPGPlusApplication.database.getItem(databaseAdapter, reward.getRewardTypeId());
            CardSubject cardSubject = new CardSubject(item);
            cardSubject.setReward(reward);
            cardSubject.setBonusText(GameDataManager.INSTANCE.getBonusText(item.mId));
            // Sets the reward flag when the player's held quantity minus the reward quantity is
            // zero or less. For example, holding 2 with a reward of 2 gives 0, which sets it;
            // holding 5 with a reward of 2 gives 3, which does not.
            if (playerState.getItemQuantity(item.mId) - reward.getQuantity() <= 0) {
                cardSubject.setRewardFlg(true);
            }
            rewards.add(cardSubject);
        }

        return rewards;
    }

    /**
     * Factory that creates the populators for the reward cards.
     */
    public static class HateRevengeRewardPopulatorFactory implements CardPopulatorFactory<CardSubject> {
        /**
         * Shared across all dialogs and filled lazily by the dialog constructor.
         */
        public static HateRevengeRewardPopulatorFactory instance;

        @Override
        public AbstractCardPopulator<CardSubject> createCardPopulator(View card) {
            // Populators run in list order: reward, bonus (with false), hate banner, then cash.
            // They are combined into one CardPopulatorList for the card.
            List<AbstractCardPopulator<? super CardSubject>> populators = new ArrayList<AbstractCardPopulator<? super CardSubject>>();
            populators.add(new RewardCardPopulator(card));
            populators.add(new CardBonusPopulator(card, false));
            populators.add(new HateBannerPopulator(card));
            populators.add(new CashCardPopulator(card));
            return new CardPopulatorList<CardSubject>(card, populators);

        }
    }
}
