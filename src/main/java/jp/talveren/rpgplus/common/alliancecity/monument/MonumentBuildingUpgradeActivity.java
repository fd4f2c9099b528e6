/*
 * Shows the upgrade step for a monument building whose data arrives entirely through intent extras
 * from MonumentBuildingActivity. onCreate reads those extras, starts MonumentUpgradeLoadTask with
 * the database agent and wires the close button; the static refreshViews, showTabs and getMapId
 * helpers forward to instance members. updateViews fills the title, the remaining count and the
 * metascore text, and enables the upgrade button only when upgrades are left, the guild rank
 * allows it and no requirement blocks it. Pressing the button sends upgrade_monument. On success,
 * UpgradeProtocol records the next level with AreaSessionManager and finishes with result 200,
 * which also closes the calling screen.
 */
package jp.talveren.rpgplus.common.alliancecity.monument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.model.json.AcMonumentBuilding;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.WaitDialog;
import unnamed.TimestampedRecord;
import unnamed.TabColorChangeListener;
import unnamed.ItemUtils;
import unnamed.MonumentUpgradeLoadTask;
import unnamed.MonumentUpgradeClickListener;
import unnamed.ItemRecord;
import unnamed.MonumentRequireFragment;
import unnamed.MonumentUpgradeRewardsFragment;
import unnamed.ResourceIds;
import unnamed.ErrorDialogs;
import unnamed.CloseButtonListener;
import unnamed.AreaSessionManager;

/**
 * Shows the monument upgrade screen with its require and rewards tabs.
 */

public class MonumentBuildingUpgradeActivity extends TabFragmentActivity {

    public static final String REQUIRE_TAB = "ac_monument_require_tab_label";
    public static final String REWARDS_TAB = "ac_monument_rewards_tab_label";

    public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";

    /**
     * Receives the outcome of every upgrade_monument request sent from this screen.
     */
    public UpgradeProtocol commandProtocol = new UpgradeProtocol(new WeakReference<Context>(this));

    public AcMonumentBuilding monumentBuilding = null;
    public String buildingName = null;
    public ArrayList<ItemRecord> upgradeRequirements = null;
    public ArrayList<TimestampedRecord> detailList = null;
    public int mapId;
    /**
     * Rank id forwarded by the caller, 0 when the extra is absent; updateViews compares it against
     * the officer, leader and co-leader ids.
     */
    public int guildRank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("ac_monument_building_upgrade_layout"));

        Intent intent = getIntent();
        mapId = intent.getIntExtra("map_id", -1);
        // The caller serialized this building after bonus-adjusting its next-upgrade metascore, so
        // no further scaling is applied here.
        monumentBuilding = (AcMonumentBuilding) intent.getSerializableExtra("building_data");
        buildingName = intent.getStringExtra("building_name");
        detailList = (ArrayList<TimestampedRecord>) intent.getSerializableExtra("monument_detail_list");
        guildRank = intent.getIntExtra("guild_member_rank", 0);

        // Starts empty; updateViews treats an empty list as having no blocking requirement.
        upgradeRequirements = new ArrayList<>();

        // requireNonNull throws if the application has no database agent.
        MonumentUpgradeLoadTask task = new MonumentUpgradeLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        task.execute(this);

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    /**
     * Static entry points that forward to the instance methods for callers holding only an
     * activity reference.
     */
    public static void refreshViews(MonumentBuildingUpgradeActivity activity) {
        activity.updateViews();
    }

    public static void showTabs(MonumentBuildingUpgradeActivity activity) {
        activity.createTabs();
    }

    public static int getMapId(MonumentBuildingUpgradeActivity activity) {
        return activity.mapId;
    }

    /**
     * Require tab first, rewards tab second. The listener is then called once so the current tab
     * is coloured immediately.
     */
    public final void createTabs() {
        addTab(REQUIRE_TAB, "tabstore_left", MonumentRequireFragment.class);
        addTab(REWARDS_TAB, "tabstore_right", MonumentUpgradeRewardsFragment.class);

        TabColorChangeListener tabColorChangeListener = new TabColorChangeListener(this);
        tabColorChangeListener.selectedTabColor = ResourceIds.getColor("alliance_city_tab_selected");
        tabColorChangeListener.unselectedTabColor = ResourceIds.getColor("alliance_city_tab_deselected");
        setOnTabChangeListener(tabColorChangeListener);
        tabColorChangeListener.onTabChanged(getCurrentTabTag());
    }

    /**
     * Needs monumentBuilding with non-null limitation and monumentNextUpgrade, since both are
     * dereferenced here.
     */
    public final void updateViews() {
        CustomTextView titleWidget = (CustomTextView) findViewById(ResourceIds.getId("title_textview"));
        titleWidget.setText(getResources().getString(ResourceIds.getString("ac_monument_building_title"), buildingName, monumentBuilding.buildingLevel));

        CustomTextView leftTodayCountWidget = (CustomTextView) findViewById(ResourceIds.getId("upgrade_left_num"));
        leftTodayCountWidget.setText(String.valueOf(monumentBuilding.limitation.leftCount));

        CustomTextView descWidget = (CustomTextView) findViewById(ResourceIds.getId("upgrade_description"));
        descWidget.setText(getResources().getString(ResourceIds.getString("ac_monument_will_get_metascore_label"),
                monumentBuilding.monumentNextUpgrade.metascore));

        StyleableButton upgradeButton = (StyleableButton) findViewById(ResourceIds.getId("monument_upgrade_button"));

        // only officers, leaders and co-leaders may upgrade, and only while upgrades are left
        boolean enabled = monumentBuilding.limitation.leftCount > 0 && (guildRank == GuildMember.GuildRank.RANK_OFFICER.getRankId() ||
                guildRank == GuildMember.GuildRank.RANK_LEADER.getRankId() || guildRank == GuildMember.GuildRank.RANK_CO_LEADER.getRankId());

        // Any one requirement whose startTime is after its endTime disables the button. For
        // example, leftCount 2 with officer rank and all requirements having startTime <= endTime
        // leaves it enabled, while leftCount 0 disables it whatever the rank.
        for (ItemRecord requirement : upgradeRequirements) {
            if (requirement.startTime > requirement.endTime) {
                enabled = false;
                break;
            }
        }

        ItemUtils.setEnabledState(upgradeButton, enabled);
        // Each call attaches a new listener, replacing the previous one.
        upgradeButton.setOnClickListener(new MonumentUpgradeClickListener(this));
    }

    public static void handleUpgradeClick(MonumentBuildingUpgradeActivity activity, View v) {
        activity.startUpgrade(v);
    }

    public final void startUpgrade(View v) {
        // The request carries no parameters, so the list is sent empty.
        ArrayList<Object> params = new ArrayList<>();

        WaitDialog.show(this);
        new Command(new WeakReference<Context>(this), "upgrade_monument",
                "alliancecity.alliancecity", params, commandProtocol);

    }

    private class UpgradeProtocol implements CommandProtocol {

        public final WeakReference<Context> contextRef;

        public UpgradeProtocol(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();

            // Registers the upgrade toward the next level under this screen's map id; for example,
            // level 3 passes 4.
            AreaSessionManager.instance.beginUpgrade2(MonumentBuildingUpgradeActivity.getMapId(MonumentBuildingUpgradeActivity.this),
                    monumentBuilding.buildingLevel + 1);

            Intent intent = new Intent();
            // 200 equals REQUEST_BACK_MAP in MonumentBuildingActivity, whose onActivityResult then
            // finishes as well, so both screens close together.
            setResult(200, intent);
            finish();
        }

        @Override
        public void onCommandError(CommandResponse response, String commandName, String detail) {
            WaitDialog.close();

            // Unlike the success path, the screen stays open after an error.
            ErrorDialogs.showError(detail, commandName, contextRef.get());
        }
    }

    public void addTab(String tabNameLabel, String drawable, Class<? extends Fragment> clazz) {
        // The label key resolves to the display text, and the key itself becomes the tab tag.
        String tabName = getString(ResourceIds.getString(tabNameLabel));
        addTab(PlaybackStateCompatApi21.createTabIndicator(this, tabName, ResourceIds.getDrawable(drawable)), tabNameLabel, clazz);
    }
}
