/*
 * Shows a guild donation dialog and sends the chosen money and item amounts to the server as
 * separate "update_guild_resources" commands, one per resource. onClick reads the amounts from the
 * donation adapter, raises pendingCount once per request and shows a wait dialog. Each response is
 * handled by an UpdateResourcesProtocol that shares pendingCount and completeListener with the
 * dialog. Successful responses merge the returned amounts into the cached guild details, and the
 * last one closes the dialog and reports onSuccess; the first error zeroes the counter, closes the
 * dialog and reports onError.
 */
package jp.talveren.rpgplus.common.faction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildDonateLoad;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.GuildResourcesParam;
import jp.talveren.rpgplus.data.databaserow.Item;

import unnamed.BaseDialog;
import unnamed.CommonUtils;
import unnamed.DedupDialogBuilder;
import unnamed.DonateAdapter;
import unnamed.FactionErrorType;
import unnamed.GameDataManager;
import unnamed.GuildBankLoadTask;
import unnamed.GuildResourceRegistry;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.WaitDialog;

/**
 * Guild resource donate dialog
 */
public class GuildBankDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Source of the money and per-item amounts read in onClick; the constructor does not assign
     * it, so it must be set before onClick runs.
     */
    public DonateAdapter donation;

    public ListView listView;

    /**
     * Requests sent but not yet answered: onClick raises it, each merged success lowers it, and an
     * error forces it to 0.
     */
    public long pendingCount = 0;

    public DialogCompleteListener completeListener = null;

    public GuildBankDialog(Context context, SparseArray<Item> items) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("alliance_city_donate_dialog"));
        // requireNonNull throws during construction if the application has no database agent, so
        // the load task never starts in that case.
        new GuildBankLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), context, items).execute(context);
        CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("close_button")));
    }

    public void setCompleteListener(DialogCompleteListener listener) {
        this.completeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // From city phase 10 on, any donated item whose id is in AC_V05_MATERIAL_IDS blocks the
        // whole donation: an explanation dialog is shown and nothing is sent, not even the money.
        if (GameDataManager.INSTANCE.getGuildDetails().mSummary.city_phase_v05 >= 10) {
            boolean contains_invalid = false;
            for (int itemId : donation.itemAmounts.keySet()) {
                if (DonateAdapter.AC_V05_MATERIAL_IDS.contains(itemId)) {
                    contains_invalid = true;
                    break;
                }
            }
            if (contains_invalid) {
                new DedupDialogBuilder(getContext())
                        .setTitleResId(ResourceIds.getString("alliance_city_cant_donate_title"))
                        .setMessageResId(ResourceIds.getString("alliance_city_cant_donate_description"))
                        .showDialog();
                return;
            }
        }

        // Money goes in its own request with item id 0; the counter is raised before sending so
        // the request is already counted when its response is handled.
        if (donation.moneyAmount != 0) {
            pendingCount += 1;
            ArrayList<Object> paramList = new ArrayList<Object>();
            final String guildId = GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildId;
            paramList.add(new GuildResourcesParam("money", guildId, 0, donation.moneyAmount));
            sendResourceUpdate(paramList);
        }

        // One request per item id. Example: 500 money plus two item ids gives pendingCount 3, and
        // only the third successful response closes the dialog.
        for (Integer itemId : donation.itemAmounts.keySet()) {
            pendingCount += 1;
            ArrayList<Object> paramList = new ArrayList<Object>();
            final String guildId = GameDataManager.INSTANCE.getGuildDetails().mSummary.mGuildId;
            paramList.add(new GuildResourcesParam("item", guildId, itemId, donation.itemAmounts.get(itemId)));
            sendResourceUpdate(paramList);
        }

        // A count of 0 means no money and no items were chosen, so the dialog closes without a
        // wait dialog or a listener call.
        if (pendingCount == 0) {
            dismiss();
        } else {
            WaitDialog.show(getContext());
        }
    }

    /**
     * Inner class, so every instance made by sendResourceUpdate reads and changes the same
     * pendingCount and completeListener of the enclosing dialog.
     */
    private class UpdateResourcesProtocol extends GuildCommandProtocol {

        private final Dialog mDialog;

        public UpdateResourcesProtocol(Context context, Dialog dialog) {
            super(context, null);
            mDialog = dialog;
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            return Arrays.asList(
                    FactionErrorType.NOT_IN_GUILD
            );
        }

        @Override
        public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            // Any single failing request closes the whole dialog and reports onError, even while
            // other requests are still pending. pendingCount is set to 0 here, so later failures
            // are ignored and later successes cannot bring it back to 0.
            if (pendingCount <= 0) {
                return;
            }
            pendingCount = 0;
            WaitDialog.close();
            super.onCommandError(response, errorType, errorMessage);
            mDialog.dismiss();

            if (completeListener != null) {
                completeListener.onError();
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            GuildDonateLoad donateLoad = (GuildDonateLoad) response.mReturnValue;
            // A null raw list is shown as insufficient resources: both dialogs close and onSuccess
            // is still called, while pendingCount is left as it was.
            if (donateLoad.mRawList == null) {
                WaitDialog.close();
                SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(
                        new ContextThemeWrapper(mDialog.getContext(), ResourceIds.getStyle("Theme_Translucent_Alert")));
                builder.setTitle(ResourceIds.getString("faction_error_title_insufficient_resources"));
                builder.setMessage(ResourceIds.getString("faction_error_insuffcient_resources"));
                builder.setPositiveButton(ResourceIds.getString("ok"), new GuildCommandProtocol.DismissListener());
                builder.show();
                mDialog.dismiss();
                if (completeListener != null) {
                    completeListener.onSuccess();
                }

            } else {
                GuildResourceRegistry.instance.setResources(donateLoad.toResourcesList());

                final GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
                // Ids present before the merge; returned ids missing here are appended. Example:
                // cache holds A=10 and B=5, response has B=8 and C=3, so B becomes 8 and C is
                // added with 3.
                final ArrayList<Object> oldList = new ArrayList<Object>();
                final List<GuildResources> resourceList = details.mResourceList;
                for (GuildResources guildResources : resourceList) {
                    oldList.add(guildResources.mId);
                }

                for (final GuildResources resource : ((GuildDonateLoad) response.mReturnValue).mRawList) {
                    if (!oldList.contains(resource.mId)) {
                        resourceList.add(resource);
                    }
                    // Copies the amount into the first entry with the same id; for an appended
                    // resource that entry is the resource itself.
                    for (int i = 0; i < resourceList.size(); i++) {
                        // Update the corresponding resource in the list.
                        GuildResources oldResource = resourceList.get(i);
                        if (oldResource.mId.equals(resource.mId)) {
                            oldResource.mResourceAmount = resource.mResourceAmount;
                            resourceList.set(i, oldResource);
                            break;
                        }
                    }
                }
                // The resource list was changed in place; the same details object is stored back.
                GameDataManager.INSTANCE.setGuildDetails(details);

                Activity activity = getOwnerActivity();
                if (activity instanceof GuildFragmentActivity) {
                    ((GuildFragmentActivity) activity).updateCityBadge();
                }

                // Only the response that brings the count to 0 closes the wait dialog, dismisses
                // and calls onSuccess.
                if (--pendingCount == 0) {
                    WaitDialog.close();
                    mDialog.dismiss();
                    if (completeListener != null) {
                        completeListener.onSuccess();
                    }
                }
            }
        }
    }

    /**
     * Sends one command whose response goes to a new UpdateResourcesProtocol bound to this dialog.
     * paramList must be an ArrayList, because of the cast, and must hold at least one element,
     * whose string form is also passed to Command.
     */
    public void sendResourceUpdate(List<Object> paramList) {
        final Context context = getContext();
        GuildCommandProtocol protocol = new UpdateResourcesProtocol(context, this);
        final String commandSubject = "update_guild_resources";
        final String commandHeader = "guilds.guilds";
        new Command(new WeakReference<Context>(context), commandSubject, commandHeader, (ArrayList<Object>) paramList, Command.SYNCHRONOUS, paramList.get(0).toString(), protocol);
    }

    public interface DialogCompleteListener {
        public void onSuccess();

        public void onError();
    }

}
