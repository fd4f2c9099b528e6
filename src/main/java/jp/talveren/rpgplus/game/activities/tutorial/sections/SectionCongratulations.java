/*
 * Ends the tutorial with a congratulations screen. The section first activates on the map, keeps
 * that map activity and then switches its target to TutorialCongratsActivity and starts it. When
 * the congratulations screen deactivates, it sends a tutorial-completion event, re-enables the map
 * views, shows the area info and a goal arrow.
 */
package jp.talveren.rpgplus.game.activities.tutorial.sections;

import android.app.Activity;
import android.content.Context;

import com.AdX.tag.AdXConnect;

import java.util.Currency;
import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialCongratsActivity;

public class SectionCongratulations extends Section {
    private MapViewActivity mapActivity;

    protected SectionCongratulations(int stepIndex) {
        super(stepIndex);
        targetActivity(MapViewActivity.class);
    }

    @Override
    public void onActivityActivate(Activity self) {
        super.onActivityActivate(self);

        if (self instanceof MapViewActivity) {
            // Show congrats popup initially
            mapActivity = (MapViewActivity) self;
            // Changing the target clears activated, so the congratulations screen activates this
            // section when shown, and the map's own deactivation no longer matches the target.
            targetActivity(TutorialCongratsActivity.class);
            startActivity(self, TutorialCongratsActivity.class);
        }
    }

    @Override
    public void onActivityDeactivate(Activity self) {
        super.onActivityDeactivate(self);
//AdX
        try {
            // mActivity is the congratulations activity recorded on its activation; any exception
            // from the currency lookup or the event call is printed and skipped, so the map is
            // still restored below.
            Context context = mActivity.getApplicationContext();
            String event_Name = "tutorial_completion";
            String event_Value = "0";
            String currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
            AdXConnect.getAdXConnectEventInstance(context, event_Name, event_Value, currencyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (mapActivity != null) {
        	// If the congratulations popup has been seen and has been dismissed
            mapActivity.enableAllViews(true);
            
            mapActivity.showAreaInfo();
            mapActivity.showGoalArrow(R.drawable.shared_drawable_0014);

            // Cleared so a repeated deactivation does not restore the map again.
            mapActivity = null;
        }
    }

    @Override
    public String getLogMessage() {
        return "TutorialSectionCongratulations";
    }
}
