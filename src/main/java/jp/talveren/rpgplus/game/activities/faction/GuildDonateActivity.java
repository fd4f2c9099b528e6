/*
 * Tab container for the guild's donation screens, whose tabs exist only once guild resources have
 * loaded. onCreate shows a progress overlay and sends get_guild_resources. On success the reply
 * becomes resourceList plus a by-type map, and only then are the tabs added, with Donate selected.
 * On failure a dialog either restarts GuildActivity (NOT_IN_GUILD) or finishes it. onTabChanged
 * hides the keyboard away from the Donate tab, and the static mergeFortificationStats fills
 * fortification entries with stats and upgrade costs matched by level.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TabHost;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDonateLoad;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GuildErrorCode;
import unnamed.ProgressOverlay;

// Guild donation container. Adds three tabs: Donate, Bonuses, and Fort.
// Tab content is a separate activity.

public class GuildDonateActivity extends CCTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Null until get_guild_resources succeeds; each success replaces it with a new list.
     */
    public List<GuildResources> resourceList;
    public ImageView fortificationHeader;

    /**
     * When the command to load the resources fails, this listener finishes the GuildActivity
     * instead of just the GuildDonateActivity.
     */
    public final DialogInterface.OnClickListener finishDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((GuildActivity) GuildDonateActivity.this.getParent()).finish();
            dialog.dismiss();
        }
    };

    /**
     * When the command to load the resources fails with reason NOT_IN_GUILD, this listener
     * restarts the GuildActivity.
     */
    public final DialogInterface.OnClickListener refreshDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ((GuildActivity) GuildDonateActivity.this.getParent()).restartActivity();
            dialog.dismiss();
        }
    };

    public GuildFortificationLoad fortificationLoad = null;

    /**
     * Starts empty rather than null, so lookups before the load simply miss. Keyed by
     * mResourceType.
     */
    public Map<String, GuildResources> resourcesByType = new HashMap<String, GuildResources>();

    private final CommandProtocol commandProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildDonateLoad guildDonationLoad = (GuildDonateLoad) response.mReturnValue;
            GuildDonateActivity parentActivity = GuildDonateActivity.this;
            parentActivity.resourceList = guildDonationLoad.toResourcesList();

            // Filled as a local map and swapped in with one assignment, so the field only ever
            // refers to a complete map. A repeated resource type keeps the last entry.
            Map<String, GuildResources> resourcesByType = new HashMap<String, GuildResources>();
            for (int i = 0; i < GuildDonateActivity.this.resourceList.size(); i++) {
                resourcesByType.put(GuildDonateActivity.this.resourceList.get(i).mResourceType, GuildDonateActivity.this.resourceList.get(i));
            }

            GuildDonateActivity.this.resourcesByType = resourcesByType;

            ProgressOverlay.hide();

            // Now that the resource list is in, setup the tabs
            TabHost tabHost = getTabHost();
            // Tabs are added in the order Donate, Bonuses, Fort, giving indices 0, 1 and 2, and
            // setCurrentTab(0) then opens Donate.
            Intent i = new Intent().setClass(GuildDonateActivity.this, GuildBankActivity.class);
            GuildDonateActivity.this.addTab(getString(R.string.faction_donate), R.id.name, R.layout.donation_button, R.drawable.donation_tab, i);
            i = new Intent().setClass(GuildDonateActivity.this, GuildBonusesActivity.class);
            GuildDonateActivity.this.addTab(getString(R.string.faction_bonuses), R.id.name, R.layout.donation_button, R.drawable.donation_tab, i);
            i = new Intent().setClass(GuildDonateActivity.this, GuildFortificationActivity.class);
            GuildDonateActivity.this.addTab(getString(R.string.faction_fortification), R.id.name, R.layout.donation_button, R.drawable.donation_tab, i);

            // The listener is attached after the tabs exist, and onTabChanged compares tab ids
            // with the faction_donate string.
            tabHost.setOnTabChangedListener(GuildDonateActivity.this);
            tabHost.setCurrentTab(0);
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String statusCode) {
            ProgressOverlay.hide();

            // A null response keeps GENERIC_ERROR and so lands in the default branch.
            String errorCode = "GENERIC_ERROR";
            if (response != null) {
                errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GuildDonateActivity.this, R.style.Theme_Translucent_Alert));
            // Overwritten in both branches: NOT_IN_GUILD uses refreshDialogListener, and every
            // other reason uses finishDialogListener.
            builder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());
            switch (GuildErrorCode.fromReason(errorCode)) {
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.faction_error_title_not_in_guild);
                    builder.setMessage(R.string.faction_error_not_in_guild);
                    builder.setPositiveButton(R.string.ok, refreshDialogListener);
                    break;
                default:
                    builder.setTitle(R.string.faction_error_title_generic_error);
                    builder.setMessage(R.string.faction_error_generic_error);
                    builder.setPositiveButton(R.string.ok, finishDialogListener);
                    break;
            }
            builder.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faction_donate);
        // The overlay goes on the parent GuildActivity and is hidden in both callbacks.
        ProgressOverlay.show(getParent());
        // On success: Sets up guild tabs. Donate, Bonuses, and Fortification.
        new Command(new WeakReference(this), "get_guild_resources", "guilds.guilds", null, Command.SYNCHRONOUS, null, commandProtocol);

        fortificationHeader = (ImageView) findViewById(R.id.fortification_header);

    }

    @Override
    public void onTabChanged(String tabId) {
        // Any tab id other than the Donate label hides the soft keyboard from the tab host's
        // window; returning to Donate leaves the keyboard alone.
        if (!tabId.equals(getString(R.string.faction_donate))) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTabHost().getWindowToken(), 0);
        }
    }

    /**
     * Changes the entries of param.mFortificationList in place and returns the same object. An
     * empty fortification list returns it untouched.
     */
    public static GuildFortificationLoad mergeFortificationStats(GuildFortificationLoad param) {
        if (!param.mFortificationList.isEmpty()) {

            List<GuildFortification> list1 = param.mFortificationList;

            List<GuildFortificationUpgrade> list2 = param.mStatsList;

            List<GuildFortificationUpgradeCosts> list3 = param.mCostsList;

            // For each fortification the stats loop runs before the costs loop, so the upgrade
            // check below sees the mIsUpgradeable value just copied from stats.
            for (int i = 0; i < list1.size(); i++) {
                for (int k = 0; k < list2.size(); k++) {
                    // Every stats row with the same level copies hp and the upgradeable flag, so
                    // when several rows match, the last one wins.
                    if (list1.get(i).mLevel == list2.get(k).mLevel) {
                        list1.get(i).mHp = list2.get(k).mHp;
                        list1.get(i).mIsUpgradeable = list2.get(k).mIsUpgradeable;
                    }
                }
                // Only cost rows for the next level count, and only when the flag is 1. A level-2
                // fortification takes money rows, and item rows with resource id 3152, from level
                // 3; for example, a level-3 money row of 500 sets mUpgradeCashCost to 500.
                // Otherwise the cost fields keep their previous values.
                for (int l = 0; l < list3.size(); l++) {
                    // Concrete
                    if (list1.get(i).mIsUpgradeable == 1 && list1.get(i).mLevel + 1 == list3.get(l).mLevel && list3.get(l).mResourceType.equals("item") && list3.get(l).mResourceId == 3152)
                        list1.get(i).mUpgradeConcreteCost = list3.get(l).mResourceAmount;
                        // Cash
                    else if (list1.get(i).mIsUpgradeable == 1 && list1.get(i).mLevel + 1 == list3.get(l).mLevel && list3.get(l).mResourceType.equals("money"))
                        list1.get(i).mUpgradeCashCost = list3.get(l).mResourceAmount;
                }
            }
        }
        return param;
    }
}
