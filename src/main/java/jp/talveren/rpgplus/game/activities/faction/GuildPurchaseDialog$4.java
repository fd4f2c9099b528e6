package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyFortificationResult;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;

 /**
  * Server callback for buying or upgrading the fortification. Both outcomes end by dismissing the
  * purchase dialog.
  */
 class GuildPurchaseDialog$4 implements CommandProtocol {

        final GuildPurchaseDialog dialog;

        final GuildDonateActivity activity;

        GuildPurchaseDialog$4(GuildPurchaseDialog dialog, GuildDonateActivity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCommandError(CommandResponse response, String generalMessage, String specificMessage) {
            WaitDialog.close();
            // With a null response, the empty method falls through to the generic error branch.
            String method = "";
            String errMessage = "GENERIC_ERROR";
            if (response != null) {
                // This requires an error return value to be a map that holds a "reason" string.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) response.mReturnValue;
                method = response.mMethod;
                if (hashMap != null) errMessage = (String) hashMap.get("reason");
            }
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(dialog.getContext(), R.style.DialogPopup));

            // Default OK action. Cases that set no button of their own, such as INVALID_PARAMETERS
            // and NOT_UPGRADEABLE, keep it, so OK only closes the alert.
            alertBuilder.setPositiveButton(R.string.ok, dialog.dismissListener);

            // Error codes are interpreted per command name. Any other name gets the generic
            // message.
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
                // Same codes as above, plus three that concern upgrading.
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
            // The alert uses the purchase dialog's context wrapped in the popup style, and it is
            // shown before that dialog is dismissed.
            alertBuilder.show();

            dialog.dismiss();
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // This requires a successful response to carry a GuildBuyFortificationResult.
            GuildBuyFortificationResult value = (GuildBuyFortificationResult) response.mReturnValue;

            // The list must be replaced before updateFortification, which reads it from
            // mFortificationLoad.
            activity.mFortificationLoad.mFortificationList = value.mFortificationList;

            // Now we got the updated fortification list we can update the display.
            activity.updateFortification(activity.mFortificationLoad);

            // Update the internal representation of the resources list.
            activity.mResourcesList = value.mResourcesList;
            // The map is rebuilt from scratch and keyed by resource type, so a duplicate type
            // keeps the later entry.
            Map map = new HashMap<>();
            for (int i = 0; i < activity.mResourcesList.size(); i++) {
                map.put(activity.mResourcesList.get(i).mResourceType, activity.mResourcesList.get(i));
            }
            activity.mResourceMap = map;

            // The wait dialog closes only after the local state is updated.
            WaitDialog.close();

            dialog.dismiss();
        }

    }
