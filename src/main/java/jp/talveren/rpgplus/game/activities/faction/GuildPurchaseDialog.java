/*
 * Shows the confirmation for buying a first guild fortification or upgrading an existing one, fed
 * by GuildDonateActivity. The constructor starts CostLoadTask, which finds the donate item type in
 * the local database. The task then fills in the money and item costs for the level above the
 * given one, taken from the activity's loaded cost list. Confirming shows a wait dialog and sends
 * buy_fortification for level 0, or upgrade_fortification otherwise, with a
 * PurchaseCommandProtocol that handles the reply. On success the protocol replaces the activity's
 * fortification and resource data and redraws; on failure it maps the method and reason to an
 * alert. Both paths close the wait dialog and dismiss this dialog.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.GuildUpgradeFortParam;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GuildErrorCode;
import unnamed.WaitDialog;

/**
 * Represents a dialog that lets user buy or upgrade the guild fortification.
 */
public class GuildPurchaseDialog extends Dialog {

    /**
     * One shared listener that only dismisses the alert it is attached to. onCommandError sets it
     * as the default positive button before the per-error cases replace it.
     */
    final DialogInterface.OnClickListener dismissListener = new AlertDismissListener(this);

    public GuildPurchaseDialog(GuildDonateActivity activity, int nextLevel) {
        super(activity, R.style.ModalDialog);
        this.setContentView(R.layout.dialog_fort_purchase);
        // Look up the donateable item and fill in the costs of the next level.

        new CostLoadTask(this, RPGPlusApplication.getDatabaseAgent(), activity, nextLevel).execute();

        // True only when nextLevel is 0, the same case that sends buy_fortification on confirm;
        // any other value shows the upgrade texts.
        if (nextLevel + 1 == 1) {
            ((CustomTextView) findViewById(R.id.dialog_title)).setText(activity.getResources().getString(R.string.guild_purchase_new_fort));
            ((CustomTextView) findViewById(R.id.phipresp)).setText(activity.getResources().getString(R.string.new_fort_purchase_confirmation));

        } else {
            ((CustomTextView) findViewById(R.id.dialog_title)).setText(activity.getResources().getString(R.string.guild_purchase_upgrade_title));
            ((CustomTextView) findViewById(R.id.phipresp)).setText(activity.getResources().getString(R.string.upgrade_fort_purchase_confirmation));
        }

        View.OnClickListener onClickListener = new PurchaseClickListener(this, activity, nextLevel);

        findViewById(R.id.close_button).setOnClickListener(onClickListener);
        findViewById(R.id.phip_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.phip_confirm).setOnClickListener(onClickListener);

    }

    /**
     * Each call creates a new protocol bound to this dialog and the activity, so the reply handler
     * can dismiss this dialog and update the activity.
     */
    final CommandProtocol createCommandProtocol(final GuildDonateActivity activity) {
        return new PurchaseCommandProtocol(this, activity);
    }

    /**
     * Treats level as the current level and looks up costs for level + 1. donateTypeId is written
     * in doInBackground and read in onPostExecute, so it depends on that order.
     */
    static class CostLoadTask extends DatabaseAgent.DatabaseTask {

        final GuildPurchaseDialog dialog;
        private int donateTypeId;
        final GuildDonateActivity activity;
        final int level;

        CostLoadTask(GuildPurchaseDialog dialog, DatabaseAgent database, GuildDonateActivity activity, int level) {
            // Qualified superclass constructor call: DatabaseTask is an inner class of
            // DatabaseAgent, so this task instance is bound to the given agent.
            database.super();
            this.dialog = dialog;
            this.activity = activity;
            this.level = level;
        }

        @Override
        public void doInBackground(DatabaseAdapter db) {
            GuildDonateables item = RPGPlusApplication.database().getGuildDonateableItem(db);
            // Fall back to a default donate type when no donateable item is found
            donateTypeId = (item == null) ? 3152 : item.mDonateTypeId;
        }

        @Override
        public void onPostExecute() {
            // Search the list of fort upgrades for the correct cost list entry for each resource
            long itemCost = 0;
            long moneyCost = 0;
            List<GuildFortificationUpgradeCosts> mCostsList = activity.mFortificationLoad.mCostsList;

            // Only entries for level + 1 count. A money entry sets the money cost, and an item
            // entry sets the item cost only when its resource id equals donateTypeId. A later
            // matching entry overwrites an earlier one, and a cost with no match stays 0. Example:
            // level 2 with entries (3, money, 500) and (3, item, id 3152, 20), and donateTypeId
            // 3152, shows 500 and 20.
            for (int i = 0; i < mCostsList.size(); i++) {
                GuildFortificationUpgradeCosts costListEntry = mCostsList.get(i);

                if (costListEntry.mLevel == level + 1 && costListEntry.mResourceType.equals("money")) {
                    moneyCost = costListEntry.mResourceAmount;
                } else if (costListEntry.mLevel == level + 1 && costListEntry.mResourceType.equals("item")) {
                    if (costListEntry.mResourceId == donateTypeId) {
                        itemCost = costListEntry.mResourceAmount;
                    }
                }
            }

            // Update the dialog graphics with the correct values
            ((CustomTextView) dialog.findViewById(R.id.money_required)).setText("" + moneyCost);
            ((CustomTextView) dialog.findViewById(R.id.item_required)).setText("" + itemCost);
        }
    }

    static class PurchaseClickListener implements View.OnClickListener {
        final GuildPurchaseDialog dialog;
        final GuildDonateActivity activity;
        final int level;

        PurchaseClickListener(GuildPurchaseDialog dialog, GuildDonateActivity activity, int level) {
            this.dialog = dialog;
            this.activity = activity;
            this.level = level;
        }

        public void onClick(View v) {
            if (v.getId() == R.id.close_button) {
                dialog.dismiss();
            } else if (v.getId() == R.id.phip_cancel) {
                dialog.dismiss();
            } else if (v.getId() == R.id.phip_confirm) {
                // The wait dialog is shown on the parent activity, and the protocol closes it in
                // both reply paths.
                WaitDialog.show(activity.getParent());
                // If purchasing a base fortification
                if (level == 0) {
                    // No parameter list is sent for a first purchase.
                    new Command("buy_fortification", "guilds.guilds", null, true, null, dialog.createCommandProtocol(activity));
                } else // If upgrading an already existing fortification
                {
                    ArrayList<Object> param = new ArrayList<>();
                    param.add(new GuildUpgradeFortParam(level)); // Send the current fortification level
                    // The first parameter's toString is also passed as a separate argument next to
                    // the list.
                    new Command("upgrade_fortification", "guilds.guilds", param, true, param.get(0).toString(), dialog.createCommandProtocol(activity));
                }
            }
        }
    }

    /**
     * Dismisses the DialogInterface handed to onClick, which is the alert the button belongs to,
     * not the purchase dialog.
     */
    static class AlertDismissListener implements DialogInterface.OnClickListener {

        AlertDismissListener(GuildPurchaseDialog dialog) {
        }


        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();

        }
    }

    /**
     * Receives the reply to either command and owns the follow-up: it closes the wait dialog and
     * dismisses the purchase dialog on both success and error.
     */
    static class PurchaseCommandProtocol implements CommandProtocol {

        final GuildPurchaseDialog dialog;

        final GuildDonateActivity activity;

        PurchaseCommandProtocol(GuildPurchaseDialog dialog, GuildDonateActivity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandError(CommandResponse response, String generalMessage, String specificMessage) {
            WaitDialog.close();
            // These defaults apply when response is null, and the empty method then falls to the
            // generic alert at the end. When a response is present but its return value map is
            // null, the reason stays GENERIC_ERROR. mReturnValue is read as a map with a "reason"
            // entry.
            String method = "";
            String errMessage = "GENERIC_ERROR";
            if (response != null) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) response.mReturnValue;
                method = response.mMethod;
                if (hashMap != null) errMessage = (String) hashMap.get("reason");
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(dialog.getContext(), R.style.DialogPopup));

            // This is the default positive button. Most cases below swap it for activity.d or
            // activity.c, while INVALID_PARAMETERS and NOT_UPGRADEABLE under buy_item keep this
            // plain dismiss.
            alertBuilder.setPositiveButton(R.string.ok, dialog.dismissListener);

            // Errors are grouped by the failed method's name. buy_item maps more reasons than
            // buy_fortification, and any other method name gets the generic alert.
            if (method.equals("buy_fortification")) {
                switch (GuildErrorCode.fromString(errMessage)) {
                case INSUFFICIENT_RESOURCES:
                {
                    alertBuilder.setTitle(R.string.guild_fort_insufficient_resources);
                    alertBuilder.setMessage(R.string.guild_fort_daily_limit);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case INSUFFICIENT_RANK: {
                    alertBuilder.setTitle(R.string.guild_rank_insufficient);
                    alertBuilder.setMessage(R.string.guild_fort_rank_insufficient);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case NOT_IN_GUILD: {
                    alertBuilder.setTitle(R.string.guild_not_member_guild_vault);
                    alertBuilder.setMessage(R.string.guild_leave_party);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                default: {
                    alertBuilder.setTitle(R.string.guild_generic_error_title);
                    alertBuilder.setMessage(R.string.guild_generic_error_message);
                    alertBuilder.setPositiveButton(R.string.ok, activity.c);
                    break;
                }
                }
            }   else if (method.equals("buy_item")) {
                switch (GuildErrorCode.fromString(errMessage)) {
                case INSUFFICIENT_RESOURCES:
                {
                    alertBuilder.setTitle(R.string.guild_fort_insufficient_resources);
                    alertBuilder.setMessage(R.string.guild_fort_daily_limit);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case INVALID_PARAMETERS:
                {
                    alertBuilder.setTitle(R.string.guild_upgrade_confirm_title);
                    alertBuilder.setMessage(R.string.guild_insufficient_fortification);
                    break;

                }
                case INSUFFICIENT_RANK: {
                    alertBuilder.setTitle(R.string.guild_rank_insufficient);
                    alertBuilder.setMessage(R.string.guild_fort_rank_insufficient);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case NOT_IN_GUILD: {
                    alertBuilder.setTitle(R.string.guild_not_member_guild_vault);
                    alertBuilder.setMessage(R.string.guild_leave_party);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case MISSING_FORTIFICATION: {
                    alertBuilder.setTitle(R.string.guild_upgrade_no_fort_title);
                    alertBuilder.setMessage(R.string.guild_upgrade_no_fort_message);
                    alertBuilder.setPositiveButton(R.string.ok, activity.d);
                    break;
                }
                case NOT_UPGRADEABLE: {
                    alertBuilder.setTitle(R.string.guild_upgrade_not_upgradeable_title);
                    alertBuilder.setMessage(R.string.guild_upgrade_not_upgradeable_message);
                    break;
                }
                default: {
                    alertBuilder.setTitle(R.string.guild_generic_error_title);
                    alertBuilder.setMessage(R.string.guild_generic_error_message);
                    alertBuilder.setPositiveButton(R.string.ok, activity.c);
                    break;
                }
                }
            } else {
                alertBuilder.setTitle(R.string.guild_generic_error_title);
                alertBuilder.setMessage(R.string.guild_generic_error_message);
                alertBuilder.setPositiveButton(R.string.ok, activity.c);
            }
            // The alert is built on the purchase dialog's context and shown before the purchase
            // dialog is dismissed.
            alertBuilder.show();

            dialog.dismiss();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // The success reply is cast to GuildBuyFortificationResult, so both commands sent by
            // this dialog must return that shape here.
            GuildBuyFortificationResult value = (GuildBuyFortificationResult) response.mReturnValue;

            // The new list is written into the activity's loaded data before updateFortification
            // redraws from that same object.
            activity.mFortificationLoad.mFortificationList = value.mFortificationList;

            // Now we got the updated fortification list we can update the display.
            activity.updateFortification(activity.mFortificationLoad);

            // Update the internal representation of the resources list.
            activity.mResourcesList = value.mResourcesList;
            // Rebuilds the lookup keyed by resource type; when two entries share a type, the later
            // one wins. The raw Map type lets the map be assigned without generic checks.
            Map map = new HashMap<>();
            for (int i = 0; i < activity.mResourcesList.size(); i++) {
                map.put(activity.mResourcesList.get(i).mResourceType, activity.mResourcesList.get(i));
            }
            activity.mResourceMap = map;

            // The wait dialog closes only after the activity's fortification and resource data
            // have been replaced.
            WaitDialog.close();

            dialog.dismiss();
        }

    }
}
