/*
 * Hosts the raid boss screens as tabs: info, boss select, summon, rank and history. onCreate
 * builds the loading presenter and the tabs. It enables the tabs only when guild members exist,
 * and picks the starting tab from an intent extra, falling back to the info string. onStart
 * repeats the guild check every time the activity becomes visible, refreshes tab content and falls
 * back to the info tab without a guild. When a child returns the victory result code, a victory
 * dialog is built from the manager's current fight player.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.ContextThemeWrapper;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.data.RaidBossFightPlayer;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.HistoryClickListener;
import unnamed.ProgressErrorPresenter;
import unnamed.RaidBossHistoryFragment;
import unnamed.RaidBossInfoFragment;
import unnamed.RaidBossLeaderboardFragment;
import unnamed.RaidBossManager;
import unnamed.RaidBossSelectFragment;
import unnamed.RaidBossVictoryDialog;
import unnamed.SummonTabFragment;
import unnamed.TabColorChangeListener;

public class RaidBossActivity extends TabFragmentActivity {

    public static final String RAID_BOSS_BOSS_ID_INTENT_EXTRA = "raidBossIdCurrent";
    /**
     * Request code expected in onActivityResult. The victory dialog is handled only for this code.
     */
    public static final int RAID_BOSS_REQUEST_CODE = 600;
    /**
     * Result code that triggers the victory dialog.
     */
    public static final int VICTORY_POPUP_RESULT_CODE = 601;
    /**
     * Kept between results. It is replaced only when the result carries data, so a result without
     * data reuses the previous id.
     */
    public int bossId;
    public ProgressErrorPresenter loadingController;

    public ProgressErrorPresenter getLoadingController() {
        return loadingController;
    }
    
    public final RaidBossCloseReceiver receiver = new RaidBossCloseReceiver(this);
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.raidBossStartingTab";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RAID_BOSS_REQUEST_CODE) {
            if (resultCode == VICTORY_POPUP_RESULT_CODE) {
                if (data != null) {
                    // If the extra is missing, this becomes -1.
                    bossId = data.getIntExtra(RAID_BOSS_BOSS_ID_INTENT_EXTRA, -1);
                }
                
                RaidBossManager instance = RaidBossManager.getInstance();
                RaidBossFightPlayer fightPlayer = instance.fightPlayer;
                if (fightPlayer != null) {
                    // An unrewarded player passes loot id 0. With mRewarded false and mLootId 12,
                    // the dialog receives 0.
                    int loot_id = fightPlayer.mRewarded ? fightPlayer.mLootId : 0;
                    int rank = fightPlayer.mRank;
                    long quantity = fightPlayer.mQuantity;
                    RaidBossVictoryDialog victory_popup = new RaidBossVictoryDialog(this, bossId, loot_id, rank, quantity);
                    HistoryClickListener view_previous_logs = new HistoryClickListener(victory_popup, this);
                    // The history button is made visible and wired only for this dialog.
                    View history_button = victory_popup.findViewById(R.id.raidboss_history_button);
                    history_button.setVisibility(View.VISIBLE);
                    history_button.setOnClickListener(view_previous_logs);
                    victory_popup.show();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raid_boss);

        View gui_progress_bar = findViewById(R.id.loading_progress_bar);
        View gui_error = findViewById(R.id.show_error);
        // The presenter gets a context themed with the progress dialog style.
        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.AppCompatProgressDialog);
        loadingController = new ProgressErrorPresenter(gui_progress_bar, gui_error, context);

        // add tab change transitions
        TabColorChangeListener tabchange = new TabColorChangeListener(this);
        setOnTabChangeListener(tabchange);


        //left tabs
        PlaybackStateCompatApi21.addTab(this, "info", "tabstore_left", RaidBossInfoFragment.class);

        //center tabs
        PlaybackStateCompatApi21.addTab(this, "boss_select", "tabstore_center", RaidBossSelectFragment.class);
        PlaybackStateCompatApi21.addTab(this, "summon", "tabstore_center", SummonTabFragment.class);
        PlaybackStateCompatApi21.addTab(this, "rank", "tabstore_center", RaidBossLeaderboardFragment.class);


        //right tabs
        PlaybackStateCompatApi21.addTab(this, "history", "tabstore_right", RaidBossHistoryFragment.class);

        
        boolean isGuildMember = GameDataManager.INSTANCE.hasGuildMembers();

        //get default tab from intent
        Bundle extras = getIntent().getExtras();
        // This default is kept when the extra is missing, null or empty.
        String startingTab = getString(R.string.info);
        if (extras != null) {
            String status = extras.getString(INTENT_EXTRA_STARTING_TAB);
            if (status != null && !"".equals(status)) {
                startingTab = status;
            }
        }

        // Without guild members, all tabs are disabled, but the starting tab is still selected.
        setAllTabsEnabled(isGuildMember);
        setCurrentTab(startingTab);

        View close_button = findViewById(R.id.close_button);
        CommonUtils.setActivityClickListener(this, close_button);
        
        receiver.register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        receiver.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        //recheck for the guild, if this changes we are going to move from other to info tab
        boolean hasGuild = GameDataManager.INSTANCE.hasGuildMembers();
        setAllTabsEnabled(hasGuild);
        
        refreshTabContent();
        if (!hasGuild) {
            // Losing the guild forces the info tab.
            setCurrentTab(getString(R.string.info));
        }
    }

}
