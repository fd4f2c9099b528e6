/*
 * Hosts the player profile as four tabbed sub-activities (stats, skills, hero equip, comments),
 * each started from its own Intent, and chooses which tab opens first. The starting tab comes from
 * an Intent extra. When that extra is 0, the hero equip tutorial check or the player's unspent
 * skill points can redirect the choice. Both finish and onStop clear the shared loggedIn flag on
 * GameDataManager.INSTANCE.
 */
package jp.talveren.rpgplus.game.activities.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

import unnamed.GameDataManager;
import unnamed.HeroEquipUtils;
import unnamed.AllianceArmyModel;
import unnamed.ProfileTabChangeListener;
import unnamed.ResourceIds;

public class ProfileTabActivity extends CCTabActivity {
    /**
     * Intent extra key holding the index of the tab to open, where indices follow the order in
     * which onCreate adds the tabs (stats 0 through comments 3).
     */
    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    @Override
    public void finish() {
        super.finish();
        // The same reset is in onStop, so the flag is cleared whether the activity is finished or
        // only sent to the background.
        GameDataManager.INSTANCE.loggedIn = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("profile_tab"));

        // A missing extra defaults to 0, the stats tab.
        int currentTab = getIntent().getIntExtra(ProfileTabActivity.INTENT_EXTRA_STARTING_TAB, 0);

        // Stats is 0
        addIntentTab(getString(ResourceIds.getString("profile_tab_tv_tab_stats")), ResourceIds.getId("name"), ResourceIds.getLayout("tab_button"),
                ResourceIds.getDrawable("tabstore_left"),
                new Intent(this, PlayerProfileStatsActivity.class));
        // Skills is 1
        addIntentTab(getString(ResourceIds.getString("profile_tab_tv_tab_skills_list")), ResourceIds.getId("name"), ResourceIds.getLayout("tab_button"), ResourceIds.getDrawable("tabstore_center"),
                new Intent(this, ProfileSkillsListActivity.class));
        //HeroEquip is 2
        addIntentTab(getString(ResourceIds.getString("hero_equip")), ResourceIds.getId("name"), ResourceIds.getLayout("tab_button"),
                ResourceIds.getDrawable("tabstore_center"),
                new Intent(this, HeroEquipProfileActivity.class));
        // Comments is 3
        addIntentTab(getString(ResourceIds.getString("profile_tab_tv_tab_comments")), ResourceIds.getId("name"), ResourceIds.getLayout("tab_button"), ResourceIds.getDrawable("tabstore_right"),
                new Intent(this, PlayerProfileCommentActivity.class));

        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
        // Only the default stats tab is overridden, and the tutorial wins over skill points: with
        // no tutorial and 3 skill points the tab becomes 1, while an explicit extra of 1 to 3 is
        // kept as given.
        if (currentTab == 0) {
            if (HeroEquipUtils.shouldShowTutorial())
                currentTab = 2;
            else if (playerData.getSkillPoints() > 0)
                currentTab = 1;

        }

        TabHost tabHost = getTabHost();
        tabHost.setCurrentTab(currentTab);

        // The exit listener receives only a weak reference to this activity.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(
                new HeroEquipUtils.HeroEquipExitListener(new WeakReference<>(this)));
        // The change listener is registered after setCurrentTab, so it is not notified of the
        // initial selection made above.
        tabHost.setOnTabChangedListener(new ProfileTabChangeListener(this, tabHost));

    }

    @Override
    public void onStop() {
        super.onStop();
        GameDataManager.INSTANCE.loggedIn = false;
    }

}
