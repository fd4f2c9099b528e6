/*
 * Hosts the bonus popup as two tabs: the individual bonus list and the faction bonus list.
 * onCreate reads the player id from the extras and forwards it, unchanged and possibly null, only
 * to the individual tab. The faction tab is launched without it. The index from
 * INTENT_EXTRA_STARTING_TAB, defaulting to 0, is both highlighted and made current.
 * BonusTabChangeListener is registered for later tab changes.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

import unnamed.BonusTabChangeListener;
import unnamed.CommonUtils;

/**
 * A tab activity that manages the Bonus popup.
 * 
 */
public class BonusTabActivity extends CCTabActivity {

    /**
     * Intent extra keys, shared with BonusIndividualActivity, which reads PLAYER_ID_KEY.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";
    public static final String PLAYER_ID_KEY = "jp.talveren.rpgplus.extras.playerIdKey";

    /**
     * Colors the label of the tab at currentTab sand and every other label white. An index outside
     * the tab range leaves all of them white.
     */
    public void highlightTab(int currentTab) {
        TabWidget tabWidget = getTabWidget();
        int max = tabWidget.getTabCount();
        for (int i = 0; i < max; i++) {
            View tab = tabWidget.getChildAt(i);
            TextView tv = (TextView) tab.findViewById(R.id.name);
            if (i == currentTab) {
                tv.setTextColor(getResources().getColor(R.color.sand));
            } else {
                tv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonus_tab);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // getExtras must not return null here. A null player id is passed on, and
        // BonusIndividualActivity then shows the local player.
        String playerId = extras.getString(PLAYER_ID_KEY);

        int startingTab = intent.getIntExtra(INTENT_EXTRA_STARTING_TAB, 0);
        Intent individualIntent = new Intent(this, BonusIndividualActivity.class);
        individualIntent.putExtra(PLAYER_ID_KEY, playerId);
        addIntentTab(getString(R.string.bonus_tab_tv_tab_individual), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, individualIntent);
        Intent eternalIntent = new Intent(this, BonusFactionActivity.class);
        addIntentTab(getString(R.string.wd_faction_title), R.id.name, R.layout.tab_button, R.drawable.tabstore_right, eternalIntent);
        getTabHost().setOnTabChangedListener(new BonusTabChangeListener(this));
        // Highlighting before setCurrentTab makes the label colors match the first tab shown.
        highlightTab(startingTab);
        getTabHost().setCurrentTab(startingTab);
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }
}
