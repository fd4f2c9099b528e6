/*
 * Shows a dialog for one guild bonus item and lets a member with buy permission purchase it
 * through a "buy_item" command. A background database task works out the cost, the bonus text and
 * the bonus tree, then labels the buy button either Donate or Exit. The buy handler reads the
 * moneyCost, maxLevel and bonusTree fields that this task fills in. On success, the server
 * response replaces the parent GuildActivity's guild details, inventory map and inventory count,
 * plus the donate activity's resource list and map, and the dialog closes. On error, an alert
 * shows the reason and the dialog also closes.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent.DatabaseTask;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyItemParam;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.ItemCost;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.GuildErrorCode;
import unnamed.WaitDialog;
import jp.talveren.uilib.text.CustomTextView;
import jp.talveren.rpgplus.game.ui.StyleableButton;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class GuildBonusDialog extends Dialog {

    /* package */long moneyCost;
    /* package */int maxLevel;

    /* package */GuildBonusTree bonusTree;

    /**
     * The current member's permission string, and buying requires it to contain "buy".
     */
    final String permissions;
    /**
     * How many of this item the guild already holds, or 0 when the parent has no inventory map or
     * no entry for the item; it is also the level passed to the item cost lookup.
     */
    final int ownedQuantity;

    // Listeners
    final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Click handler for the exit and buy buttons of the dialog
     */
    private View.OnClickListener createClickListener(final GuildDonateActivity activity, final int itemId) {
        // Each call builds its own protocol, so the exit and buy buttons each get a separate
        // listener and protocol.
        final CommandProtocol protocol = createProtocol(activity);
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.guild_bonus_exit_button) {
                    dismiss();
                } else if (view.getId() == R.id.buy_button) {
                    // The bonus tree is still loading; ignore the tap until it is ready.
                    if (bonusTree == null) {
                        return;
                    }
                    // Stays 0 when no "money" resource is known, so any positive cost leads to the
                    // need dialog instead of a purchase.
                    long cash = 0;

                    if (activity.mResourceMap != null && activity.mResourceMap.containsKey("money")) {
                        cash = activity.mResourceMap.get("money").mResourceAmount;
                    }

                    // These are the same three checks onPostExecute uses to label the button, so
                    // when one fails the button reads Exit and a tap just closes the dialog; for
                    // example, a prerequisite count of 3 against an inventory count of 2
                    // dismisses.
                    if (permissions.contains("buy") && (bonusTree.mPrereqCount <= ((GuildActivity) activity.getParent()).inventoryCount) && ownedQuantity < maxLevel) {
                        // For example, a cost of 500 against cash of 400 shows GuildNeedDialog
                        // with both numbers instead of sending the command.
                        if (moneyCost <= cash) {
                            // Closed again by whichever protocol callback handles the reply.
                            WaitDialog.show(activity.getParent());
                            String requestId;
                            ArrayList<Object> argList = new ArrayList<>();
                            argList.add(new GuildBuyItemParam(1, itemId));
                            // The request id is the string form of the single parameter.
                            requestId = argList.get(0).toString();
                            // The reply is handled by the protocol that createProtocol built for
                            // this listener.
                            new Command("buy_item", "guilds.guilds", argList, true, requestId, protocol);
                        } else {
                            new GuildNeedDialog(activity, "money", moneyCost, cash).show();
                        }
                    } else {
                        dismiss();
                    }
                }
            }
        };
    }

    /**
     * Both callbacks close the wait dialog that the buy handler opened, and both end by dismissing
     * this dialog.
     */
    private CommandProtocol createProtocol(final GuildDonateActivity activity) {
        return new CommandProtocol() {
            @Override
            public void onCommandError(CommandResponse cr, String requestClass, String requestId) {
                WaitDialog.close();
                // default error returnValue if the cr is null
                HashMap<String, String> returnValue = new HashMap<>();
                // The default map means the reason lookup below never reads from a null map when
                // the response or its return value is missing.
                returnValue.put("reason", "GENERIC_ERROR");

                if (cr != null && cr.mReturnValue != null) {
                    returnValue = (HashMap<String, String>) cr.mReturnValue;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.RPGPlusTheme_DialogBase_NoTitle));

                String reason = returnValue.get("reason");

                // By default OK only dismisses the alert; several cases below replace it with the
                // activity's d or c listener.
                builder.setPositiveButton(R.string.OK, dismissListener);

                switch (GuildErrorCode.fromString(reason)) {
                case INSUFFICIENT_RESOURCES:
                    builder.setTitle(R.string.guild_OVERSPEND_RESOURCES);
                    builder.setMessage(R.string.guild_OVERSPEND_TXT);
                    builder.setPositiveButton(R.string.OK, activity.d);
                    break;
                case INSUFFICIENT_RANK:
                    builder.setTitle(R.string.guild_NOT_ENOUGH_TITLE);
                    builder.setMessage(R.string.guild_NOT_AUTHORIZED);
                    builder.setPositiveButton(R.string.OK, activity.d);
                    break;
                case MISSING_FORTIFICATION:
                    builder.setTitle(R.string.guild_ERROR_MISSING_FORT);
                    builder.setMessage(R.string.guild_ERROR_MISSING_FORT_TXT);
                    break;
                case INVALID_PARAMETERS:
                    builder.setTitle(R.string.guild_INTERFACE_ERROR);
                    builder.setMessage(R.string.guild_bonus_dialog_string_0485);
                    break;
                case NOT_IN_GUILD:
                    builder.setTitle(R.string.guild_ERROR_NOT_IN_GUILD);
                    builder.setMessage(R.string.shared_string_048f);
                    builder.setPositiveButton(R.string.OK, activity.d);
                    break;
                case NOT_UPGRADEABLE:
                    builder.setTitle(R.string.guild_ERROR_BONUS_MISSING);
                    builder.setMessage(R.string.guild_ITEM_NOT_UPGRADEABLE);
                    break;
                default:
                    builder.setTitle(R.string.guild_ERROR_GENERIC);
                    builder.setMessage(R.string.guild_ERROR_CONTACT_GSE);
                    builder.setPositiveButton(R.string.OK, activity.c);
                    break;
                }
                // The alert is shown before this dialog closes, so it stays visible after dismiss.
                builder.show();// Reason for error/popup
                dismiss();// dismiss dialog after an error
            }

            @Override
            public void onCommandSuccess(CommandResponse cr) {
                WaitDialog.close();
                // The success payload is assumed to be a map holding a "guild_details" entry.
                @SuppressWarnings("unchecked")
                HashMap<String, Object> commandObject = (HashMap<String, Object>) cr.mReturnValue;

                final GuildActivity pGuildActivity = ((GuildActivity) activity.getParent());
                // Jackson's convertValue turns the raw map into a GuildDetails object, which
                // replaces the parent's copy wholesale.
                pGuildActivity.guildDetails = RPGPlusApplication.getObjectMapper().convertValue(commandObject.get("guild_details"), GuildDetails.class);
                pGuildActivity.guildDetails.updateMemberRanks();// Update ordering
                // This finds the entry matching the active player's ID for currentMember and takes
                // the owner name from the rank 1 entry; if several entries match, the last one
                // wins.
                for (Object element : pGuildActivity.guildDetails.mGuildMembers.toArray()) {
                    if (((GuildMember) element).mPlayerID.equals(CCGameInformation.getInstance().mActivePlayer.getPlayerID())) {
                        pGuildActivity.currentMember = (GuildMember) element;
                    }
                    if (((GuildMember) element).mRankId == 1) { // rank 1 is the guild owner
                        pGuildActivity.guildDetails.mSummary.mOwnerName = ((GuildMember) element).mUsername;
                    }
                }

                // Update inventory
                Map inventoryMap = new HashMap<>();
                // The count is reset before summing, so it becomes the total quantity across all
                // items; quantities 2 and 3, for example, give 5, and this total is what the
                // prerequisite check compares against.
                pGuildActivity.inventoryCount = 0;
                for (int i = 0; i < pGuildActivity.guildDetails.mInventoryList.size(); ++i) {
                    // If an item id appears twice, the later entry replaces the earlier one in the
                    // map, but both quantities are still added to the count.
                    inventoryMap.put(pGuildActivity.guildDetails.mInventoryList.get(i).mItemId, pGuildActivity.guildDetails.mInventoryList.get(i));
                    pGuildActivity.inventoryCount += pGuildActivity.guildDetails.mInventoryList.get(i).mQuantity;
                }

                pGuildActivity.updateRequestTabText();
                // Money
                activity.mResourcesList = pGuildActivity.guildDetails.mResourceList;

                // The map is keyed by resource type; the buy handler reads its "money" entry.
                Map resourceMap = new HashMap<>();
                for (int i = 0; i < activity.mResourcesList.size(); ++i) {
                    resourceMap.put(activity.mResourcesList.get(i).mResourceType, activity.mResourcesList.get(i));
                }

                activity.mResourceMap = resourceMap;

                pGuildActivity.mInventoryMap = inventoryMap;

                // Update CCInformation with new response data
                CCGameInformation.getInstance().setGuildDetails(pGuildActivity.guildDetails);
                // The dialog is closed after the purchase data is stored; to see the new cost and
                // level, the dialog has to be opened again.
                dismiss();// dismiss dialog after completing purchase
            }
        };
    }

    /**
     * Infomation about the item, as well as the buy button An exit button is also present
     */
    public GuildBonusDialog(GuildDonateActivity activity, final Item item) {
        // The content view must be set before any findViewById call below, including the ones in
        // onPostExecute.
        super(activity, R.style.RPGPlusTheme_Dialog_NoTitle_Transparent);
        setContentView(R.layout.guild_donate_bonus_item_dialog);

        // Looked up synchronously so that it is fixed before the background task uses it for the
        // cost lookup.
        ownedQuantity = ((GuildActivity) activity.getParent()).mInventoryMap != null && ((GuildActivity) activity.getParent()).mInventoryMap.containsKey(item.mId)
                ? ((GuildActivity) activity.getParent()).mInventoryMap.get(item.mId).mQuantity : 0;
        // Read once at construction, so a permission change only takes effect when the dialog is
        // reopened.
        permissions = ((GuildActivity) activity.getParent()).currentMember.mPermissions;// Permissions
                                                                                     // for buying

        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            // Task fields carry results from doInBackground to onPostExecute; bonusTree and
            // maxLevel are written straight to the dialog instead.
            private long itemMoneyCost;
            private BonusGroup bonusGroup;

            @Override
            public void doInBackground(DatabaseAdapter adapter) {

                // Item Costs
                itemMoneyCost = item.mMoneyCost;

                // If ItemCost is present it will override the item.mMoneyCost
                List<ItemCost> itemCosts = RPGPlusApplication.database().getItemCosts(adapter, item.mId, ownedQuantity);

                if (itemCosts != null) {
                    // The last entry of the returned list overrides the item's base cost; for
                    // example, a list with costs 100 and 200 yields 200.
                    itemMoneyCost = itemCosts.get(itemCosts.size() - 1).mMoneyCost;
                }

                BonusCarrier bonusCarrier = RPGPlusApplication.database().getBonusCarrier(adapter, item.mId);
                // The bonus text is reached in two steps, from the item's bonus carrier to its
                // bonus group.
                bonusGroup = RPGPlusApplication.database().getBonusGroupById(adapter, bonusCarrier.mBonusGroupId);
                bonusTree = RPGPlusApplication.database().getGuildBonusTree(adapter, item.mId);
                // bonusTree becomes non-null here, and from then on buy taps are no longer
                // ignored.
                maxLevel = bonusTree.mMaxLevel;// Used for comparisons later
            }

            @Override
            public void onPostExecute() {

                // moneyCost is published here on the UI thread, together with the displayed price.
                moneyCost = itemMoneyCost;
                ((TextView) findViewById(R.id.guild_donate_bonus_item_cost)).setText("$" + FormatUtil.formatNumberToLocalCurrency(itemMoneyCost));
                CustomTextView activeBonuses = (CustomTextView) findViewById(R.id.guild_description_bonus_text);
                activeBonuses.setText(bonusGroup.mDisplayText);

                // If any of these three conditions holds, the button is labelled Exit, which
                // matches the click handler's dismiss path.
                if (!permissions.contains("buy")          // NO BUY PERMISSIONS?
                 || bonusTree.mPrereqCount > ((GuildActivity) activity.getParent()).inventoryCount // PREREQUISITES NOT MET?
                 || ownedQuantity >= maxLevel) { // NO MORE PURCHASE ALLOWED?
                    StyleableButton donate = (StyleableButton) findViewById(R.id.buy_button);
                    donate.setText(activity.getResources().getString(R.string.guild_EXIT));

                    // Only the unmet prerequisite case replaces the bonus text, with a warning
                    // that includes the required count.
                    if (bonusTree.mPrereqCount > ((GuildActivity) activity.getParent()).inventoryCount) {
                        activeBonuses.setText(activity.getResources().getString(R.string.guildd_PREREQUISITE_WARNING, bonusTree.mPrereqCount));
                    }

                } else
                {
                    StyleableButton donate = (StyleableButton) findViewById(R.id.buy_button);
                    donate.setText(activity.getResources().getString(R.string.coins_DONATE));
                }
            }
        }.execute();

        ((CustomTextView) findViewById(R.id.guild_donate_bonus_item_name)).setText(item.mName);
        ((AsyncImageView) findViewById(R.id.guild_donate_bonus_item_image)).setUrl(AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey));
        ((Button) findViewById(R.id.guild_bonus_exit_button)).setOnClickListener(createClickListener(activity, item.mId));
        ((StyleableButton) findViewById(R.id.buy_button)).setOnClickListener(createClickListener(activity, item.mId));
    }
}
