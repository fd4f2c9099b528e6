/*
 * Modal popup introducing a limited-time guild goal chain. It shows the chain name, puts the
 * chain's end date into its flavor text, and wires the close and okay buttons to one shared
 * CloseButtonListener. The reward area is filled by a CardPopulatorList of four populators, whose
 * data comes from a GoalRewardLoadTask started at the end of the constructor.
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
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;

public class HeroGoalIntroPopup extends CenteredDialog {
    public static final String TAG = TaggedBaseFragment.class.getSimpleName();


    public HeroGoalIntroPopup(final Context context, LimitedTimeGuildGoalChain chain) {
        super(R.layout.faction_goal_intro_popup, R.style.Theme_Translucent_Dim, context, DialogFlag.MODAL);
        CloseButtonListener closeListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, closeListener, R.id.faction_goal_intro_popup_okay_button, closeListener);

        // The end date is the chain's start date offset by its duration in hours, as formatted by
        // ItemUtils.
        String endDate = ItemUtils.formatDateWithHourOffset(chain.mStartDate, chain.mDurationHours);

        ((TextView) this.findViewById(R.id.faction_goal_intro_popup_reward_text_textview)).setText(chain.mName);
        TextView descriptionView = (TextView) this.findViewById(R.id.faction_goal_intro_popup_description_text_textview);
        // Every "$DATE" placeholder in the flavor text is replaced by that date.
        String flavorText = chain.mFlavorText.replace("$DATE", endDate);
        GameServices.identity(flavorText);
        descriptionView.setText(flavorText);

        //Setup Loot Reward
        this.findViewById(R.id.small_item_imageview).setVisibility(View.INVISIBLE);
        View lootRewardView = this.findViewById(R.id.faction_goal_intro_popup_reward_layout);
        List populatorList = new ArrayList<>();
        populatorList.add(DefaultCardPopulatorFactory.createPopulator(lootRewardView));
        populatorList.add(new AttackDefenseArrowPopulator(lootRewardView));
        populatorList.add(new RankRewardPopulator(lootRewardView));
        populatorList.add(new BuildingDescriptionPopulator(lootRewardView));

        // All four populators work on the same reward layout view.
        CardPopulatorList cardPopulator = new CardPopulatorList(lootRewardView, populatorList);

        // Load loot.
        new GoalRewardLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), chain, cardPopulator).execute(context);

    }
}
