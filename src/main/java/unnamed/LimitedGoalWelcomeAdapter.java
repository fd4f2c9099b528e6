/*
 * Builds the welcome list row for a limited time guild goal chain and reports whether that event
 * is in use. The first getListItemView call picks a chain at random and keeps it in goalChain, so
 * later rows show the same chain. Each row shows the chain's name and its flavor text with the
 * date filled in. Tapping a row opens an intro popup for that chain. isUsed checks the game data
 * for the limited_time_guild_goal_chain popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.LimitedTimeGuildGoalChain;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Adapts Limited Time Goal data to appear in the welcome event list
 */
public class LimitedGoalWelcomeAdapter implements EventManager.WelcomeAdapter {

    public LimitedTimeGuildGoalChain goalChain = null;

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        if (goalChain == null) {
            // picks one of the available goal chains at random
            List<LimitedTimeGuildGoalChain> chains = GameDataManager.INSTANCE.limitedTimeGuildGoalChains;
            // nextInt(size) gives an index from 0 to size - 1, so with three chains the index is
            // 0, 1 or 2. An empty list makes nextInt throw IllegalArgumentException.
            goalChain = chains.get(GameServices.random.nextInt(chains.size()));
        }
        GoalClickListener clickListener = new GoalClickListener(goalChain);

        ImageView iconView = (ImageView)itemView.findViewById(jp.talveren.core.R.id.icon);
        TextView titleView = (TextView)itemView.findViewById(jp.talveren.core.R.id.title);
        TextView descriptionView = (TextView)itemView.findViewById(R.id.description);

        // The date shown is derived from the chain's start date offset by its duration in hours.
        String date = ItemUtils.formatDateWithHourOffset(goalChain.mStartDate, goalChain.mDurationHours);
        // String.replace swaps every $DATE in the flavor text, not just the first.
        String flavorText = goalChain.mFlavorText.replace("$DATE", date);
        GameServices.identity(flavorText);
        // The fixed English suffix follows the flavor text after a single space.
        String description = flavorText +" earn an exclusive unit.";

        iconView.setImageResource(R.drawable.icon_raregoal);
        titleView.setText(goalChain.mName);
        descriptionView.setText(description);

        itemView.setOnClickListener(clickListener);
        return itemView;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("limited_time_guild_goal_chain");
    }

    // listen for clicks on the listitem
    private class GoalClickListener implements View.OnClickListener {
        public final LimitedTimeGuildGoalChain goal;

        public GoalClickListener(LimitedTimeGuildGoalChain goal) {
            this.goal = goal;
        }

        @Override
        public void onClick(View v) {
            HeroGoalIntroPopup introPopup = new HeroGoalIntroPopup(v.getContext(), goal);
            introPopup.show();
        }
    }
}
