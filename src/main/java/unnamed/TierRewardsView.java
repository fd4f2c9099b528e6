/*
 * Fills a tier pack congratulations dialog: rewards of type "guild_item" go to the syndicate
 * (bottom) section and all others to the top section. Each section is sorted by natural order. Up
 * to three rewards fill fixed item views; more go to a list. With no syndicate rewards, a no-items
 * text is shown instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.common.model.json.TierReward;
import jp.talveren.uilib.common.HorizontalListView;

public class TierRewardsView extends TierPackCongratulationsDialog {

   public TierRewardsView(Context context, TierWrapper tierWrapper) {
      super(context, tierWrapper);
   }

   @Override
   public void setupRewards() {
      HorizontalListView bottomListView = (HorizontalListView)this.findViewById(ResourceIds.getId("bottom_listview"));
      View bottomRewardsLayout = this.findViewById(ResourceIds.getId("bottom_rewards_layout"));
      View syndicateRewardsBackground = this.findViewById(ResourceIds.getId("syndicate_rewards_background"));
      View[] bottomItems = new View[]{this.findViewById(ResourceIds.getId("bottom_item_1")), this.findViewById(ResourceIds.getId("bottom_item_2")), this.findViewById(ResourceIds.getId("bottom_item_3"))};
      View[] topItems = new View[]{this.findViewById(ResourceIds.getId("top_item_1")), this.findViewById(ResourceIds.getId("top_item_2")), this.findViewById(ResourceIds.getId("top_item_3"))};
      List topRewards = new ArrayList();
      List syndicateRewards = new ArrayList();
      TierWrapper tierWrapper = this.tierWrapper;
      List tierRewards;
      // With no wrapper or no reward list, both lists stay empty: the top views are populated with
      // nothing and the syndicate section shows the no-items text.
      if(tierWrapper != null) {
         tierRewards = tierWrapper.tierRewards;
         if(tierRewards != null) {
            int i = tierRewards.size();

            for(int index = 0; index < i; ++index) {
               tierRewards = this.tierWrapper.tierRewards;
               TierReward reward = (TierReward)tierRewards.get(index);
               // rewardType is dereferenced, so every reward must carry a non-null type.
               if(reward.rewardType.equals("guild_item")) {
                  syndicateRewards.add(reward);
               } else {
                  topRewards.add(reward);
               }
            }
         }
      }

      Collections.sort(topRewards);
      // Example: three top rewards fill top_item_1 to top_item_3 directly; a fourth switches the
      // whole set to populateTopList.
      if(topRewards.size() <= 3) {
         this.populateRewardViews(topRewards, topItems);
      } else {
         this.populateTopList(topRewards);
      }

      // bottom_rewards_layout is made visible to hold the message, while the list and its
      // background are hidden. If our_rewards is absent from the layout, no text is set.
      if(syndicateRewards.isEmpty()) {
         TextView ourRewardsView = (TextView)this.findViewById(ResourceIds.getId("our_rewards"));
         String noItemsText = this.getContext().getString(ResourceIds.getString("sp_syndicate_no_items"));
         if(ourRewardsView != null) {
            ourRewardsView.setText(noItemsText);
         }

         bottomRewardsLayout.setVisibility(View.VISIBLE);
         syndicateRewardsBackground.setVisibility(View.GONE);
         bottomListView.setVisibility(View.GONE);
      } else {
         syndicateRewardsBackground.setVisibility(View.VISIBLE);
         bottomListView.setVisibility(View.VISIBLE);
         TierRewardAdapter adapter = new TierRewardAdapter(this.context);
         Collections.sort(syndicateRewards);
         // Up to three rewards go into bottom_item_1 to bottom_item_3 and the adapter is not used.
         // Beyond that, the adapter takes the sorted list, the fixed layout is hidden and the list
         // view shows the rewards.
         if(syndicateRewards.size() <= 3) {
            this.populateSyndicateViews(syndicateRewards, bottomItems);
         } else {
            Collections.sort(syndicateRewards);
            adapter.rewards = syndicateRewards;
            bottomRewardsLayout.setVisibility(View.GONE);
            bottomListView.setAdapter(adapter);
         }

      }
   }
}
