package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.common.model.json.TierReward;
import jp.talveren.uilib.common.HorizontalListView;

/**
 * Dialog that is displayed post tiered pack unlock.
 */
public class TierPackCongratulationsDialog extends BaseDialog {
    public final Context context;
    public final TierWrapper tierWrapper;

    public TierPackCongratulationsDialog(Context context, TierWrapper tierWrapper) {
        // The layout must be set before setupRewards and the findViewById calls below.
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("tier_pack_congratulations_popup"));
        this.context = context;
        this.tierWrapper = tierWrapper;

        setupRewards();

        // Close and okay share one listener, so both dismiss the dialog the same way.
        CloseButtonListener closeListener = new CloseButtonListener(this);
        final View closeButton = findViewById(ResourceIds.getId("close_button"));
        final View okayButton = findViewById(ResourceIds.getId("okay_button"));
        closeButton.setOnClickListener(closeListener);
        okayButton.setOnClickListener(closeListener);
    }

    /**
     * Populates the view with the <code>TierReward</code> passed,
     * hiding it when the reward has no card subject
     */
    public final void populateRewardView(View itemLayout, TierReward reward) {
        CardPopulatorHolder holder = CardPopulatorHolder.forView(itemLayout);

        if (reward.cardSubject != null) {
            itemLayout.setVisibility(View.VISIBLE);
            CardSubject subject = reward.cardSubject;
            holder.populator.populate(subject);
        } else {
            itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the views with the first three rewards
     * @param rewards A list of rewards that are available, sorted
     * @param views The views where the rewards will be placed
     */
    public void populateRewardViews(List<TierReward> rewards, View[] views) {
        for (int i = 0; i < rewards.size(); i++) {
            views[i].setVisibility(View.VISIBLE);
            CardPopulatorHolder holder = CardPopulatorHolder.forView(views[i]);
            CardSubject subject = rewards.get(i).cardSubject;
            if (subject != null) {
                holder.populator.populate(subject);
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Special case for Syndicate Cache rewards - these should be populated from top to bottom taking
     * into account only the number of rewards available. (ex. If there are 3 rewards, views will
     * sequentially placed in the <0, 1, 2> slots. If there are 1 or 2 rewards, views will
     * sequentially placed in the <0, 1> or <0> slot respectively.)
     * @param rewards A list of rewards that are available, sorted
     * @param views The views where the rewards will be placed
     */
    public void populateSyndicateViews(List<TierReward> rewards, View[] views) {
        for (int i = 0; i < rewards.size(); i++) {
            views[i].setVisibility(View.VISIBLE);
            CardPopulatorHolder holder = CardPopulatorHolder.forView(views[i]);
            CardSubject subject = rewards.get(i).cardSubject;
            if (subject != null) {
                holder.populator.populate(subject);
            } else {
                views[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sorts the tier rewards into the top and bottom reward slots of the view
     */
    public void setupRewards() {
        TierPackManagerImpl tierPackManager = GameDataManager.INSTANCE.tierPackState;
        final HorizontalListView bottomListView = (HorizontalListView) findViewById(ResourceIds.getId("bottom_listview"));
        final View bottomRewardsLayout = findViewById(ResourceIds.getId("bottom_rewards_layout"));
        final View bottomLayoutBackground = findViewById(ResourceIds.getId("syndicate_rewards_background"));
        final View bottomItem1 = findViewById(ResourceIds.getId("bottom_item_1"));
        final View bottomItem2 = findViewById(ResourceIds.getId("bottom_item_2"));
        final View bottomItem3 = findViewById(ResourceIds.getId("bottom_item_3"));
        final View topItem1 = findViewById(ResourceIds.getId("top_item_1"));
        final View topItem2 = findViewById(ResourceIds.getId("top_item_2"));
        final View topItem3 = findViewById(ResourceIds.getId("top_item_3"));
        final View[] topViews = {topItem1, topItem2, topItem3};
        final View[] bottomViews = {bottomItem1, bottomItem2, bottomItem3};

        List<TierReward> rewards = new ArrayList<TierReward>();
        List<TierReward> guildRewards = new ArrayList<TierReward>();

        if (tierWrapper != null) {
            List<TierReward> tierRewards = tierWrapper.tierRewards;
            if (tierRewards != null) {
                int rewardSize = tierRewards.size();
                for (int i = 0; i < rewardSize; i++) {
                    TierReward reward = tierWrapper.tierRewards.get(i);
                    if (tierPackManager.getTierPackEvent().isStarterPack) {
                        if (reward.rewardType.equals("money")) {
                            populateRewardView(bottomItem1, reward);
                        } else if (reward.rewardType.equals("gold")) {
                            populateRewardView(bottomItem2, reward);
                        } else if (!reward.rewardType.equals("guild_item")) {
                            rewards.add(reward);
                        }
                    } else if (reward.rewardType.equals("guild_item")) {
                        guildRewards.add(reward);
                    } else {
                        rewards.add(reward);
                    }
                }
            }
        }

        // TierReward must be Comparable. Up to three rewards fill the fixed top slots; more use
        // the scrolling top list.
        Collections.sort(rewards);
        if (rewards.size() <= 3) {
            populateRewardViews(rewards, topViews);
        } else {
            populateTopList(rewards);
        }

        // With no bottom rewards, the fixed layout stays visible, showing the no-items text and
        // any starter-pack money and gold. The background and list are hidden.
        if (tierPackManager.getTierPackEvent().isStarterPack || guildRewards.isEmpty()) {
            TextView ourRewards = (TextView) findViewById(ResourceIds.getId("our_rewards"));
            String noItems = getContext().getString(ResourceIds.getString("sp_syndicate_no_items"));
            if (ourRewards != null) {
                ourRewards.setText(noItems);
            }
           bottomRewardsLayout.setVisibility(View.VISIBLE);
           bottomLayoutBackground.setVisibility(View.GONE);
           bottomListView.setVisibility(View.GONE);
        } else {
            bottomLayoutBackground.setVisibility(View.VISIBLE);
            bottomListView.setVisibility(View.VISIBLE);
            TierRewardAdapter bottomAdapter = new TierRewardAdapter(context);

            Collections.sort(guildRewards);
            // Up to three guild rewards fill the fixed bottom slots. More switch to the list and
            // hide the fixed layout.
            if (guildRewards.size() <= 3) {
                populateSyndicateViews(guildRewards, bottomViews);
            } else {
                Collections.sort(guildRewards);
                bottomAdapter.rewards = guildRewards;
                bottomRewardsLayout.setVisibility(View.GONE);
                bottomListView.setAdapter(bottomAdapter);
            }
        }
    }

    /**
     * Handles the case where there are more than three rewards
     * @param rewards A list of rewards that are available, sorted
     */
    public void populateTopList(List<TierReward> rewards) {
        // The top list is only used when there are more than three rewards.
        TierRewardAdapter topAdapter = new TierRewardAdapter(context);
        final HorizontalListView horizontalList = (HorizontalListView) findViewById(ResourceIds.getId("top_listview"));

        Collections.sort(rewards);
        topAdapter.rewards = rewards;
        horizontalList.setAdapter(topAdapter);
    }
}
