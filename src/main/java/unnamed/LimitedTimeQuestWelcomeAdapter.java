/*
 * Welcome-screen adapter for the limited-time quest entry. isUsed is true only when
 * GameDataManager holds a non-empty list of limited-time goal chains. getListItemView builds a
 * feature tray view whose click opens GoalBrowserActivity for a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.LimitedTimeGoalChain;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

public class LimitedTimeQuestWelcomeAdapter implements EventManager.WelcomeAdapter {

    @Override
    public boolean isUsed() {
        ArrayList<LimitedTimeGoalChain> goalChains = GameDataManager.INSTANCE.limitedTimeGoalChains;
        // A null list and an empty list both hide the entry.
        return (goalChains != null && !goalChains.isEmpty());
    }

    private final class GoalBrowserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            final Intent intent = new Intent(context, GoalBrowserActivity.class);
            // Only a CCActivity context starts the browser; from any other context the click does
            // nothing.
            if (context instanceof CCActivity) {
                ((CCActivity) context).startActivityForResult(intent, 1337);
            }
        }
    }

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        FeatureTrayItem model = new FeatureTrayItem(
                context.getString(R.string.limited_time_quest_message),
                R.string.limited_time_quest,
                context.getResources().getColor(R.color.feature_ltq_event),
                context.getResources().getColor(R.color.white),
                R.drawable.featuretray_ltq_panel,
                R.drawable.featuretray_ltq_icon,
                new GoalBrowserClickListener(),
                -1L,
                false);

        FeatureTrayItemView view = new FeatureTrayItemView(context, model);
        // INVISIBLE keeps the view's layout space, unlike GONE; the relative time view is reused
        // below for a tap prompt instead of a time.
        view.timeReferenceView.setVisibility(View.INVISIBLE);
        view.timeRelativeView.setText(R.string.limited_tap);
        view.timeRelativeView.setTextColor(context.getResources().getColor(R.color.dark_turqoise));

        // Returns the root view, not the FeatureTrayItemView wrapper.
        return view.root;
    }
}
