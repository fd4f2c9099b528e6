/*
 * Runs the World Domination plan tab, which lists guild events and individual events in two list
 * views that share one no-events text. onCreate hides all three views, starts
 * WorldDominationPlanLoadTask with the database agent, and shows the campaign title when the event
 * details carry a display name. The static setters and getters let other classes install the two
 * adapters and tab buttons and read the views. applyTabState reads the tab buttons and the chosen
 * tab's adapter directly, so they must be set before it runs.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Event;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.FactionJoinPopup;
import unnamed.GameDataManager;
import unnamed.WorldDominationClickListener;
import unnamed.WorldDominationEventAdapter;
import unnamed.WorldDominationPlanLoadTask;

/**
 * Represents the World Domination "Plan" tab, listing guild and individual events
 */
public class WorldDominationPlanActivity extends CCActivity {

    /**
     * Shared listener for the tab buttons, created with the activity before any views exist.
     */
    public final View.OnClickListener tabClickListener = new WorldDominationClickListener(this);

    public ListView guildListView;
    public ListView individualListView;

    public View noEventsText;
    public View guildTabButton;
    public View individualTabButton;

    public WorldDominationEventAdapter guildAdapter;
    public WorldDominationEventAdapter individualAdapter;


    /**
     * Static bridge that lets other classes switch tabs through applyTabState.
     */
    public static void setGuildTabShown(WorldDominationPlanActivity activity, boolean tabGuild) {
        activity.applyTabState(tabGuild);
    }

    public static WorldDominationEventAdapter getIndividualAdapter(WorldDominationPlanActivity activity) {
        return activity.individualAdapter;
    }

    public static ListView getGuildListView(WorldDominationPlanActivity activity) {
        return activity.guildListView;
    }

    public static ListView getIndividualListView(WorldDominationPlanActivity activity) {
        return activity.individualListView;
    }

    public static View getIndividualTabButton(WorldDominationPlanActivity activity) {
        return activity.individualTabButton;
    }

    public static View getGuildTabButton(WorldDominationPlanActivity activity) {
        return activity.guildTabButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_domination_plan);

        this.guildListView = (ListView) findViewById(R.id.wd_plan_listview_guild);
        this.individualListView = (ListView) findViewById(R.id.wd_plan_listview_individual);
        this.noEventsText = findViewById(R.id.wd_plan_no_events_text);

        // All three views start hidden; applyTabState decides which one becomes visible.
        guildListView.setVisibility(View.INVISIBLE);
        individualListView.setVisibility(View.INVISIBLE);
        noEventsText.setVisibility(View.INVISIBLE);

        // requireNonNull throws before the task starts if RPGPlusApplication.getDatabaseAgent() returns null.
        WorldDominationPlanLoadTask loadTask = new WorldDominationPlanLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        loadTask.execute();

        // Show the campaign title if known
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;
        // The title is optional: if the details, the event or its display name is missing, the
        // title view stays as inflated.
        if (details != null) {
            Event event = details.mEvent;
            if (event != null && event.mDisplayName != null) {
                TextView campaignTitle = ((TextView) findViewById(R.id.wd_campaign_title));
                campaignTitle.setText(event.mDisplayName.toUpperCase(Locale.getDefault()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches between guild and individual listings
     *
     * @param showGuild
     */
    public final void applyTabState(boolean showGuild) {
        // The chosen tab's button is enabled and the other one disabled.
        individualTabButton.setEnabled(!showGuild);
        guildTabButton.setEnabled(showGuild);

        if (showGuild) {
            // The guild tab needs guild details. Without them, the screen falls back to the
            // individual tab and opens the join popup on the parent activity.
            if (GameDataManager.INSTANCE.getGuildDetails() != null) {
                individualListView.setVisibility(View.INVISIBLE);

                // An empty event list shows the no-events text in place of the list; the
                // individual tab below follows the same rule.
                if (guildAdapter.events.size() <= 0) {
                    noEventsText.setVisibility(View.VISIBLE);
                    guildListView.setVisibility(View.INVISIBLE);
                } else {
                    noEventsText.setVisibility(View.INVISIBLE);
                    guildListView.setVisibility(View.VISIBLE);
                }
            } else {
                // The recursive call with false takes the individual branch, so it cannot recurse
                // again.
                applyTabState(false);
                FactionJoinPopup popup = new FactionJoinPopup(this.getParent());
                popup.show();
            }
        } else {
            guildListView.setVisibility(View.INVISIBLE);

            if (individualAdapter.events.size() <= 0) {
                noEventsText.setVisibility(View.VISIBLE);
                individualListView.setVisibility(View.INVISIBLE);
            } else {
                noEventsText.setVisibility(View.INVISIBLE);
                individualListView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static WorldDominationEventAdapter getGuildAdapter(WorldDominationPlanActivity activity) {
        return activity.guildAdapter;
    }

    /**
     * Each setter returns the value it stores, so a caller can assign and use it in one
     * expression.
     */
    public static WorldDominationEventAdapter setIndividualAdapter(WorldDominationPlanActivity activity, WorldDominationEventAdapter adapter) {
        activity.individualAdapter = adapter;
        return adapter;
    }

    public static WorldDominationEventAdapter setGuildAdapter(WorldDominationPlanActivity activity, WorldDominationEventAdapter adapter) {
        activity.guildAdapter = adapter;
        return adapter;
    }

    public static View setGuildTabButton(WorldDominationPlanActivity activity, View guildTabButton) {
        activity.guildTabButton = guildTabButton;
        return guildTabButton;
    }

    public static View setIndividualTabButton(WorldDominationPlanActivity activity, View individualTabButton) {
        activity.individualTabButton = individualTabButton;
        return individualTabButton;
    }
}
