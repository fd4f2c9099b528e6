/*
 * Shows a two-tab popup for a scratcher, with an info tab and a payout-table tab, each hosted as
 * its own activity inside the tab host. The caller picks the opening tab and the scratcher level
 * through intent extras, and the close button is wired through CommonUtils.
 */
package jp.talveren.rpgplus.game.activities.scratcher;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

import unnamed.CommonUtils;

public class ScratcherInfoActivity extends CCTabActivity {
    public int selectedTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratcher_info_popup);

        selectedTab = getIntent().getIntExtra("jp.talveren.rpgplus.extras.startingTab", 0);
        final TabHost tabHost = getTabHost();

        Resources resources = getResources();

        final Intent scratcherInfoIntent = new Intent().setClass(this, ScratcherInfoTabActivity.class);
        addDrawableTab(resources.getString(R.string.scratcher_info_tab),
                resources.getDrawable(R.drawable.button_tab_left_corner),
                scratcherInfoIntent);

        final Intent scratcherPayoutTableIntent = new Intent().setClass(this, ScratcherPayoutTabActivity.class);
        // Forwards the level to the payout tab, falling back to 1 when the launching intent
        // carries none.
        scratcherPayoutTableIntent.putExtra("SCRATCHER_LEVEL", getIntent().getIntExtra("SCRATCHER_LEVEL", 1));
        addDrawableTab(resources.getString(R.string.scratcher_payout_table_tab),
                resources.getDrawable(R.drawable.button_tab_right_corner),
                scratcherPayoutTableIntent);

        // Runs after both tabs are added, because tab indices follow add order: 0 opens the info
        // tab and 1 opens the payout table.
        tabHost.setCurrentTab(selectedTab);

        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }
}
