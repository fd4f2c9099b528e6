/*
 * Hosts the mafia screens as four intent tabs under a header showing attack, defense and mafia
 * count. onCreate reads the starting tab from the intent, fills the header with updateCounts and
 * adds the tabs. It then selects the starting tab and installs itself as the tab-change listener.
 * updateCounts is public because child tabs such as MafiaMobActivity call it on their parent to
 * refresh the header. Leaving the friend code tab hides the soft keyboard.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.NumberFormatter;
import unnamed.AllianceArmyModel;

public class MafiaActivity extends CCTabActivity implements TabHost.OnTabChangeListener {
    /**
     * Intent extra key that selects the tab shown first.
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    /**
     * These values are tab indexes. They match the order in which onCreate adds the tabs, so they
     * can be passed straight to setCurrentTab.
     */
    public static final int FRIEND_CODE_TAB = 0;
    public static final int VIP_TAB = 1;
    public static final int REQUESTS_TAB = 2;
    public static final int MY_MOB_TAB = 3;

    public TextView attackTextView;
    public TextView defenseTextView;
    public TextView mafiaNumTextView;

    public int startingTab = FRIEND_CODE_TAB;

    /**
     * Reads attackBonus, defenseBonus and getRbHealthMax from playerState. The three text views
     * must already be assigned, so this works only after onCreate has looked them up.
     */
    public void updateCounts() {
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        attackTextView.setText(NumberFormatter.format(player.attackBonus, false));
        defenseTextView.setText(NumberFormatter.format(player.defenseBonus, false));
        mafiaNumTextView.setText(String.valueOf(player.getRbHealthMax()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mafia_layout);

        // Falls back to the friend code tab when the extra is missing.
        startingTab = getIntent().getIntExtra(INTENT_EXTRA_STARTING_TAB, FRIEND_CODE_TAB);

        // Get references to the stat views at the top and show the correct mafia stats.
        attackTextView = (TextView) findViewById(R.id.attack_textview);
        defenseTextView = (TextView) findViewById(R.id.defense_textview);
        mafiaNumTextView = (TextView) findViewById(R.id.mafia_num_textview);
        updateCounts();

        TabHost tabHost = getTabHost();

        Resources res = getResources();
        // Each tab uses its label string, the tab_button layout with R.id.name and a background.
        // The first tab uses the left background, the next two use center and the last uses right.
        Intent i = new Intent().setClass(this, MafiaCodeActivity.class);
        addIntentTab(res.getString(R.string.mafia_friend_code), R.id.name, R.layout.tab_button, R.drawable.tabstore_left, i);

        i = new Intent().setClass(this, MafiaVIPActivity.class);
        addIntentTab(res.getString(R.string.mafia_vip), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, i);

        i = new Intent().setClass(this, MafiaRequestsActivity.class);
        // Only the requests tab receives this flag, set to true.
        i.putExtra("jp.talveren.rpgplus.extras.updateMafiaActivity", true);
        addIntentTab(res.getString(R.string.mafia_requests), R.id.name, R.layout.tab_button, R.drawable.tabstore_center, i);

        i = new Intent().setClass(this, MafiaMobActivity.class);
        addIntentTab(res.getString(R.string.mafia_my_mob), R.id.name, R.layout.tab_button, R.drawable.tabstore_right, i);

        // Show the starting tab.
        tabHost.setCurrentTab(startingTab);
        // Set up a listener to hide the keyboard if the friend code tab isn't displayed.
        getTabHost().setOnTabChangedListener(this);

        // Wires the close button to finish the screen.
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onTabChanged(String tabId) {
        // Compares the tab id with the friend code label, which relies on addIntentTab using the
        // label as the tab id. Every other tab hides the soft keyboard, using the tab host's
        // window token.
        if (!tabId.equals(getString(R.string.mafia_friend_code))) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTabHost().getWindowToken(), 0);
        }
    }
}
