/*
 * Supplies the welcome-screen list entry for the daily reward. The entry counts as used only while
 * GameDataManager holds daily reward data. Clicking it removes this adapter from EventManager,
 * clears that data and asks the stored WelcomeListener to rebuild the list, so the entry stays
 * away until new reward data arrives.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

//WelcomeAdapter to working with the welcome screen event.
public class DailyRewardWelcomeAdapter implements EventManager.WelcomeAdapter {

    private class DailyRewardClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // When the user clicks the item, show the reward popup, clear the dailyReward response and refresh the welcome list
            EventManager.instance.adapters.remove(DailyRewardWelcomeAdapter.this);
            new DailyRewardPopup(v.getContext()).show();
            GameDataManager.INSTANCE.dailyRewards = null;
            listener.doRefreshListView();
        }
    }

    /**
     * Set by getListItemView; the click handler relies on it, so a click only works on a view
     * built through that method.
     */
    public WelcomeListener listener;

    public boolean isUsed() {
        return GameDataManager.INSTANCE.dailyRewards != null;
    }

    public View getListItemView(Context context, WelcomeListener listener) {
        this.listener = listener;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout params from the XML root are not applied here.
        View result = layoutInflater.inflate(R.layout.welcome_event_list_item, null);
        DailyRewardClickListener eventClickListener = new DailyRewardClickListener();

        // Find the views
        ImageView icon = (ImageView) result.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) result.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) result.findViewById(R.id.description);

        //Set the icon, text and click listener
        icon.setImageResource(R.drawable.icon_soldier_large);
        title.setText(R.string.daily_reward);
        description.setText(R.string.daily_reward_description);
        result.setOnClickListener(eventClickListener);
        return result;
    }

}
