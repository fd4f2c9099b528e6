/*
 * Shows a dialog explaining why an alliance-city action cannot proceed. The title comes from the
 * reason enum, and the subtitle and description come from the first in-progress building upgrade
 * or research in the shared game data. Name lookups are started as background tasks. setupSpeedUp
 * fills in the building name and a countdown timer and stores the timer in timerView, so that
 * onStart and onStop can start and stop it. Both buttons share one click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

public class CantUpgradeDialog extends BaseDialog {
    public View.OnClickListener clickListener;
    public AcTimerView timerView;

    public CantUpgradeDialog(Context context, CantUpgradeReason reason) {
        // The translucent dimmed theme is looked up by name, as are all resources in this dialog.
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));

        // set up listeners
        clickListener = new DefaultClickListener(this);

        // set up content view
        setContentView(ResourceIds.getLayout("ac_building_cant_upgrade"));

        // set up button listeners
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(clickListener);
        // Close and okay share one listener, so both act the same way.
        findViewById(ResourceIds.getId("okay_button")).setOnClickListener(clickListener);

        // set up titles
        TextView titleView = (TextView) findViewById(ResourceIds.getId("title"));
        titleView.setText(ResourceIds.getString(reason.titleKey));

        // CONSTRUCTION and UPGRADE share this branch and RESEARCH takes the other, so each enum
        // value is handled.
        if (reason == CantUpgradeReason.CONSTRUCTION || reason == CantUpgradeReason.UPGRADE) {
            List<AcGuildUpgradeBuilding> upgradeBuildings = GameDataManager.INSTANCE.allianceCityInfo.upgradeBuildings;

            // With no upgrade in progress the constructor stops here, leaving subtitle and other
            // texts at their layout defaults and starting no name lookup.
            if (upgradeBuildings == null || upgradeBuildings.size() <= 0)
                return;

            // Only the first entry is shown, even when the list holds several.
            final AcGuildUpgradeBuilding building = upgradeBuildings.get(0);
            // requireNonNull throws NullPointerException if the database agent is missing, which
            // aborts the dialog's construction.
            new GuildBuildingNameTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), building, context).execute(context);


            final TextView subtitleView = (TextView) findViewById(ResourceIds.getId("subtitle"));
            // is_construct true selects the construction subtitle; false selects the upgrading
            // one.
            final String subtitleKey = building.is_construct ? "ac_cant_upgrade_subtitle_construction" : "ac_cant_upgrade_subtitle_upgrading";
            subtitleView.setText(ResourceIds.getString(subtitleKey));
        } else if (reason == CantUpgradeReason.RESEARCH) {
            final List<AcGuildResearchActive> research = GameDataManager.INSTANCE.allianceCityInfo.researches;

            // An empty or missing research list stops here, as in the building branch.
            if (research == null || research.size() <= 0)
                return;

            final AcGuildResearchActive activeResearch = research.get(0);

            // get the research name
            new ResearchNameTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), activeResearch, context).execute(context);

            final TextView subtitleView = (TextView) findViewById(ResourceIds.getId("subtitle"));
            // Research reuses the upgrading subtitle key but also sets a description, which the
            // building branch leaves unset.
            final String subtitleKey = "ac_cant_upgrade_subtitle_upgrading";
            subtitleView.setText(ResourceIds.getString(subtitleKey));

            final TextView description = (TextView) findViewById(ResourceIds.getId("description"));
            description.setText(ResourceIds.getString("ac_research_cant_upgrade_description"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // timerView stays null until setupSpeedUp has run with a non-null item and name, so
        // dialogs without a timer skip this.
        if (timerView != null) {
            timerView.startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    public final void setupSpeedUp(Context context, SpeedUpItem item, String name) {
        // If either argument is null, nothing is set, including the speed-up button's listener.
        if (item != null && name != null) {
            CustomTextView currentBuilding = (CustomTextView) findViewById(ResourceIds.getId("current_upgrading_building"));
            currentBuilding.setText(name);

            AcTimerView timer = (AcTimerView) findViewById(ResourceIds.getId("timer"));
            // Stored before starting so onStop can later stop this same timer.
            timerView = timer;
            timer.setStartDate(item.getStartDate());
            // The start date and both second counts are set before the time-up listener and the
            // start call.
            timer.setInitSecondsToComplete(item.getInitialSecondsToComplete());
            timer.setSecondsToComplete(item.getSecondsToComplete());
            timer.setOnTimeUpListener(new TimerEndListener(this, timer));
            // The timer is also started here, not only in onStart, so it runs when setup happens
            // after the dialog is already shown.
            timer.startTimer();

            StyleableButton speedupButton = (StyleableButton) findViewById(ResourceIds.getId("speedup_button"));
            // The speed-up button receives the same item and name used for the timer.
            speedupButton.setOnClickListener(new CantUpgradeSpeedUpListener(this, context, item, name));
        }
    }

    /**
     * Each reason carries the string key for the dialog title; UPGRADE and RESEARCH share the same
     * key.
     */
    public enum CantUpgradeReason {
        CONSTRUCTION("ac_cant_construct_title"),
        UPGRADE("ac_cant_upgrade_title"),
        RESEARCH("ac_cant_upgrade_title");

        public final String titleKey;

        CantUpgradeReason(String titleKey) {
            this.titleKey = titleKey;
        }
    }
}
