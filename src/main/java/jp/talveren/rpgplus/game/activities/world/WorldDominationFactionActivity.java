/*
 * Builds a three-tab faction screen in which each tab hosts its own activity, started from an
 * Intent, and opens on the tab index passed in the intent extra.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

public class WorldDominationFactionActivity extends CCTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.world_domination_faction_activity_2);

        // The index follows the addTab order below: 0 is create, 1 is list and 2 is invites. A
        // missing extra gives 0.
        int startingTab = getIntent().getIntExtra("jp.talveren.rpgplus.extras.startingTab", 0);

        // Create Faction
        String tabTitle = getString(2131624083);
        Intent tabContent = new Intent(this, WorldDominationFactionCreateActivity.class);
        // The create and list tabs share this tab layout; the invites tab below uses a different
        // one.
        addTab(tabTitle, 2131296530, R.layout.world_domination_faction_activity, R.drawable.world_domination_faction_activity_drawable_017e, tabContent);

        // View Factions
        tabTitle = getString(2131624084);
        tabContent = new Intent(this, WorldDominationFactionListActivity.class);
        addTab(tabTitle, 2131296530, R.layout.world_domination_faction_activity, R.drawable.world_domination_faction_activity_drawable_017d, tabContent);

        // View Invites
        tabTitle = getString(2131624085);
        tabContent = new Intent(this, WorldDominationFactionInvitesActivity.class);
        addTab(tabTitle, 2131296530, R.layout.vip_list_adapter_shared, R.drawable.world_domination_faction_activity_drawable_0185, tabContent);

        // This runs after all three addTab calls, so the requested index exists when it is
        // selected.
        getTabHost().setCurrentTab(startingTab);
    }

    /**
     * Close button handler; it finishes this tab screen.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }
}
