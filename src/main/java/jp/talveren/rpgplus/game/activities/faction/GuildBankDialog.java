/*
 * Lets the player donate money or items to their guild from a themed dialog. The constructor shows
 * the money or the items section depending on which localized label `item` equals, and binds one
 * shared click listener to the next and all buttons. A money donation is checked against the
 * active player's money at once. An item donation first reads a donateable type id in a background
 * database task, then checks the held quantity once the task finishes. Any check that passes calls
 * sendDonation. On success it replaces the activity's resource list and adds `cashDonation` or
 * `concreteDonation` to the player's guild member totals.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDonateLoad;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildResourcesParam;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.StyleableButton;

public class GuildBankDialog extends Dialog {

    /**
     * Amounts for the current submission, read by the success callback. The click listener resets
     * both to zero, so at most one is non-zero when a donation is sent.
     */
    long cashDonation, concreteDonation;
    /**
     * Closes only the alert it is attached to. Some error cases swap it for a listener from the
     * parent activity.
     */
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
        }
    };

    /**
     * `item` is compared with the localized money and items strings. If it matches neither,
     * neither section is shown and the all button gets no listener. A click on next with text
     * entered then does nothing, and with empty text it closes the dialog.
     */
    public GuildBankDialog(final GuildDonateActivity activity, final String item) {
        super(activity, R.style.GuildDialogStyle);
        setContentView(R.layout.guild_dialog_bank);

        final View.OnClickListener donation = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Resetting here keeps an amount from an earlier click from being added again on
                // the next success.
                cashDonation = 0;
                concreteDonation = 0;
                // With empty input, only the items-mode all button still donates, taking the whole
                // held quantity. Every other case just closes the dialog.
                if (((EditText) (findViewById(R.id.guild_donate_amount))).getText().toString().length() > 0) {
                    if (item.equals(activity.getResources().getString(R.string.money))) {
                        // Long.parseLong throws NumberFormatException for text that is not a whole
                        // number within long range.
                        final Long amount = Long.parseLong(((EditText) (findViewById(R.id.guild_donate_amount))).getText().toString());
                        final Long haveAmount = CCGameInformation.getInstance().mActivePlayer.getMoney();
                        // Example: holding 500 and entering 200 sends a donation of 200. Entering
                        // 800 instead opens GuildNeedDialog with 800 and 500, and nothing is sent.
                        if (haveAmount >= amount) {
                            cashDonation = amount;
                            // The donate activity is hosted by a GuildActivity, which holds the
                            // guild id sent with the command.
                            final GuildActivity parent = (GuildActivity) activity.getParent();
                            final ArrayList<Object> array = new ArrayList<>();
                            array.add(new GuildResourcesParam("money", parent.guildDetails.mSummary.mGuildId, 0, amount));
                            sendDonation(activity, array);
                        } else {
                            new GuildNeedDialog(activity, "money", amount, haveAmount).show();
                        }
                    } else if (item.equals(activity.getResources().getString(R.string.items))) {
                        // Next donates the typed amount. The all button ignores the typed text and
                        // donates everything held.
                        if (v.getId() == R.id.guild_donate_next_button) {
                            final Long amount = Long.parseLong(((EditText) (findViewById(R.id.guild_donate_amount))).getText().toString());
                            donateItem(activity, amount);
                        } else {
                            donateAllItems(activity);
                        }
                    }
                } else {
                    if (item.equals(activity.getResources().getString(R.string.items)) && v.getId() == R.id.guild_donate_all_button) {
                        donateAllItems(activity);
                    } else {
                        dismiss();
                    }
                }
            }
        };

        final CustomTextView title = (CustomTextView) findViewById(R.id.guild_bank_title);
        title.setText(activity.getResources().getString(R.string.guild_bank_title, item));

        final StyleableButton allButton = (StyleableButton) findViewById(R.id.guild_donate_all_button);
        // Money mode has no donate-all, so its button is removed from the layout.
        if (item.equals(activity.getResources().getString(R.string.money))) {
            findViewById(R.id.guild_donate_money).setVisibility(View.VISIBLE);
            allButton.setVisibility(View.GONE);
        } else if (item.equals(activity.getResources().getString(R.string.items))) {
            findViewById(R.id.guild_donate_items).setVisibility(View.VISIBLE);
            allButton.setOnClickListener(donation);
        }
        findViewById(R.id.guild_donate_next_button).setOnClickListener(donation);

        findViewById(R.id.guild_donate_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dismiss();
            }
        });
    }

    /**
     * The type id is read on the database task's background step. The quantity check and the send
     * run in onPostExecute, which reads the id stored by the background step.
     */
    private void donateItem(final GuildDonateActivity activity, final Long amount) {
        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
            private int donateTypeId;

            @Override
            public void doInBackground(final DatabaseAdapter adapter) {
                final GuildDonateables row = RPGPlusApplication.database().getGuildDonateableItem(adapter);
                // If no donateable row is found, a fixed fallback type id is used instead.
                donateTypeId = row == null ? 3152 : row.mDonateTypeId;
            }

            @Override
            public void onPostExecute() {
                final int haveItemAmount = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(donateTypeId);
                // Example: holding 3 and asking for 5 opens GuildNeedDialog with 5 and 3 rather
                // than sending.
                if (haveItemAmount >= amount) {
                    concreteDonation = amount;
                    final GuildActivity parent = (GuildActivity) activity.getParent();
                    final ArrayList<Object> array = new ArrayList<>();
                    array.add(new GuildResourcesParam("item", parent.guildDetails.mSummary.mGuildId, donateTypeId, amount));
                    sendDonation(activity, array);
                } else {
                    new GuildNeedDialog(activity, "item", amount, haveItemAmount).show();
                }
            }
        }.execute();
    }

    /**
     * Donates the entire held quantity of the donateable type. If the player holds none, the
     * dialog closes without sending a command.
     */
    final void donateAllItems(final GuildDonateActivity activity) {
        Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()).new DatabaseTask() {
            private int donateTypeId;

            @Override
            public void doInBackground(final DatabaseAdapter adapter) {
                final GuildDonateables row = RPGPlusApplication.database().getGuildDonateableItem(adapter);
                donateTypeId = row == null ? 3152 : row.mDonateTypeId;
            }

            @Override
            public void onPostExecute() {
                final int haveItemAmount = CCGameInformation.getInstance().mActivePlayer.getItemQuantity(donateTypeId);
                // The quantity is recorded before the zero check, so a zero holding leaves
                // concreteDonation at 0.
                concreteDonation = haveItemAmount;
                if (concreteDonation > 0) {
                    final GuildActivity parent = (GuildActivity) activity.getParent();
                    final ArrayList<Object> array = new ArrayList<>();
                    array.add(new GuildResourcesParam("item", parent.guildDetails.mSummary.mGuildId, donateTypeId, haveItemAmount));
                    sendDonation(activity, array);
                } else {
                    dismiss();
                }
            }
        }.execute();
    }

    /**
     * Shows a wait dialog over the parent activity. Both callbacks close it before dismissing this
     * dialog. The first parameter's string form is passed as the command's fifth argument.
     */
    private void sendDonation(final GuildDonateActivity activity, final ArrayList<Object> array) {
        WaitDialog.show(activity.getParent());
        new Command("update_guild_resources", "guilds.guilds", array, true, array.get(0).toString(), new CommandProtocol() {

            @Override
            public void onCommandError(final CommandResponse response, String type, final String address) {
                WaitDialog.close();

                // Without a response or return value, the generic error path is taken. Otherwise
                // the server's "reason" entry selects the message.
                String errorType = "GENERIC_ERROR";
                if (response != null && response.mReturnValue != null) {
                    final HashMap<String, String> map = (HashMap<String, String>) response.mReturnValue;
                    errorType = map.get("reason");
                }

                final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.shared_style_0097));
                // This is the default button. Later setPositiveButton calls in the switch replace
                // it for the not-in-guild and fallback cases, so those route to GuildActivity's
                // own listeners.
                builder.setPositiveButton(R.string.okay, dismissListener);
                switch (GuildErrorCode.fromString(errorType)) {
                    case NOT_IN_GUILD:
                        builder.setTitle(R.string.no_guild);
                        builder.setMessage(R.string.guild_error_join);
                        builder.setPositiveButton(R.string.okay, ((GuildActivity) activity.getParent()).notInGuildListener);
                        break;
                    case INVALID_PARAMETERS:
                        builder.setTitle(R.string.param_error);
                        builder.setMessage(R.string.guild_error_params);
                        break;
                    case INSUFFICIENT_RESOURCES:
                        builder.setTitle(R.string.no_resources_title);
                        builder.setMessage(R.string.no_resources_message);
                        break;
                    default:
                        builder.setTitle(R.string.connect_error);
                        builder.setMessage(R.string.guild_error_reconnect);
                        builder.setPositiveButton(R.string.okay, ((GuildActivity) activity.getParent()).genericErrorListener);
                        break;
                }
                builder.show();
                // The bank dialog closes on every error, while the alert stays on screen.
                dismiss();
            }

            @Override
            public void onCommandSuccess(final CommandResponse response) {
                // The return value is cast to GuildDonateLoad and turned into the resource list
                // that the donate activity shows.
                final GuildDonateLoad load = (GuildDonateLoad) response.mReturnValue;
                activity.mResourcesList = load.toResourcesList();

                final CCGameInformation instance = CCGameInformation.getInstance();
                // Updates the cached guild details in place, stopping at the first member whose id
                // matches the active player. Only the field set for this submission is non-zero,
                // so a money donation adds 0 to the concrete total.
                for (final GuildMember member : instance.getGuildDetails().mGuildMembers) {
                    if (member.mPlayerID.equals(instance.mActivePlayer.getPlayerID())) {
                        member.mCashDonation += cashDonation;
                        member.mConcreteDonation += concreteDonation;
                        break;
                    }
                }

                WaitDialog.close();
                dismiss();
            }

        });
    }
}
