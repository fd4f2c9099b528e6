/*
 * Tab content listing guild bonus trees together with the guild's item inventory. onCreate starts
 * two independent loads: BonusTreeTask builds bonusAdapter from the local database, and the
 * load_guild_items command fetches the inventory. The command's success callback writes the
 * inventory into the grandparent GuildActivity (list, per-item map and total count) and into
 * GameDataManager, then refreshes the adapter. bonusButton opens a GuildBonusDialog for the tapped
 * item and refreshes the list when that item's quantity rose while the dialog was open. The casts
 * require this activity to sit under a GuildDonateActivity whose parent is a GuildActivity.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBonusesLoad;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildBonusAdapter;
import jp.talveren.rpgplus.game.activities.faction.GuildBonusDialog;
import unnamed.GuildErrorCode;
import unnamed.ProgressOverlay;

@SuppressWarnings("UnusedParameters")
public class GuildBonusesActivity extends CCActivity {

    /**
     * Assigned only by BonusTreeTask.onPostExecute and null until then.
     */
    GuildBonusAdapter bonusAdapter;
    ListView bonusListView;

    private final CommandProtocol commandProtocol = new CommandProtocol() {
        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildBonusesLoad guildDonationLoad = (GuildBonusesLoad) response.mReturnValue;
            // getParent() is the GuildDonateActivity tab host, and its parent is the GuildActivity
            // that holds the shared guild state.
            GuildActivity mainActivity = (GuildActivity) getParent().getParent();
            mainActivity.guildDetails.mInventoryList = guildDonationLoad.mRawList;

            // Keyed by mItemId, so with duplicate ids the last row wins while inventoryCount still
            // sums every row: rows (7, qty 2) and (7, qty 3) give one map entry of 3 and a count
            // of 5.
            Map itemsById = new HashMap();
            mainActivity.inventoryCount = 0;
            for (int i = 0; i < guildDonationLoad.mRawList.size(); i++) {
                itemsById.put(guildDonationLoad.mRawList.get(i).mItemId, guildDonationLoad.mRawList.get(i));
                mainActivity.inventoryCount += guildDonationLoad.mRawList.get(i).mQuantity;
            }

            mainActivity.inventoryMap = itemsById;

            bonusAdapter.notifyDataSetChanged();

            // Copies the new list into the session's guild details so that code reading
            // GameDataManager sees the same inventory.
            GameDataManager.INSTANCE.getGuildDetails().mInventoryList = mainActivity.guildDetails.mInventoryList;

            ProgressOverlay.hide();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorMessage, String statusCode) {
            ProgressOverlay.hide();

            // A null response keeps GENERIC_ERROR and takes the default branch.
            String errorCode = "GENERIC_ERROR";
            if (response != null) {
                errorCode = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
            }
            GuildDonateActivity parent = (GuildDonateActivity) getParent();
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(parent, R.style.Theme_Translucent_Alert));
            // Placeholder only. Both switch branches replace this button: NOT_IN_GUILD gets one
            // that restarts GuildActivity, and every other reason gets one that finishes it.
            builder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());
            switch (GuildErrorCode.fromReason(errorCode)) {
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.faction_error_title_not_in_guild);
                    builder.setMessage(R.string.faction_error_not_in_guild);
                    builder.setPositiveButton(R.string.ok, ((GuildActivity) parent.getParent()).restartClickListener);
                    break;
                default:
                    builder.setTitle(R.string.faction_error_title_generic_error);
                    builder.setMessage(R.string.faction_error_generic_error);
                    builder.setPositiveButton(R.string.ok, ((GuildActivity) parent.getParent()).finishClickListener);
                    break;
            }
            builder.show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faction_donate_bonuses);
        // requireNonNull throws NullPointerException at once if no database agent exists, before
        // the list view or the command is set up.
        new BonusTreeTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);
        bonusListView = (ListView) findViewById(R.id.bonus_listview);

        // Hidden by either load_guild_items callback.
        ProgressOverlay.show(getParent());
        new Command(new WeakReference(this), "load_guild_items", "guilds.guilds", null, Command.SYNCHRONOUS, null, commandProtocol);
    }


    public void bonusButton(View v) {
        // The button's tag must hold its Item. A null map or a missing entry counts as quantity 0.
        final Item item = (Item) v.getTag();
        final GuildActivity guildActivity = (GuildActivity) getParent().getParent();
        int oldQuantity = 0;
        if (guildActivity.inventoryMap != null && guildActivity.inventoryMap.containsKey(item.mId)) {
            oldQuantity = guildActivity.inventoryMap.get(item.mId).mQuantity;
        }

        GuildBonusDialog dialog = new GuildBonusDialog((GuildDonateActivity) this.getParent(), item);

        // Copied into a final local because oldQuantity is reassigned, and the anonymous listener
        // can only capture effectively final variables.
        final int finalOldQuantity = oldQuantity;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                int newQuantity = 0;
                if (guildActivity.inventoryMap != null && guildActivity.inventoryMap.containsKey(item.mId)) {
                    newQuantity = guildActivity.inventoryMap.get(item.mId).mQuantity;
                }
                // Refreshes only on a rise, for example 0 before and 4 after. An unchanged or
                // lower count leaves the adapter as it was.
                if (finalOldQuantity < newQuantity) {

                    bonusAdapter.inventoryMap = guildActivity.inventoryMap;
                    bonusAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();
    }
}
