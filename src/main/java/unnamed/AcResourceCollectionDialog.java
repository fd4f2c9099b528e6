/*
 * Shows a modal dialog for one alliance-city map whose donate and collect buttons both send the
 * harvest_ac_resource command, differing only in the boolean parameter (true for donate, false for
 * collect). Each send shows the wait dialog first, and HarvestCallback closes it on either
 * outcome. On error the callback shows an error dialog if the context is still reachable and
 * leaves this dialog open. On success it stores the returned ac_resources in the shared
 * GameDataManager alliance-city info, drops every produce entry belonging to this dialog's map,
 * and then dismisses the dialog.
 */
package unnamed;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;
import jp.talveren.rpgplus.common.model.json.AcResources;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class AcResourceCollectionDialog extends CenteredDialog {

    public static final String TAG = "cn";

    /**
     * Context used to show the wait dialog and passed, weakly referenced, to each command and its
     * callback.
     */
    public final Context context;
    /**
     * Sent as the first command parameter and later used to filter produce entries in
     * onCommandSuccess, so both must refer to the same map.
     */
    public final int acMapId;

    public AcResourceCollectionDialog(Context context, int acMapId) {
        super(ResourceIds.getLayout("ac_resource_collection_dialog"),
                R.style.TransparentDialog,
                context,
                DialogFlag.MODAL);

        this.context = context;
        this.acMapId = acMapId;

        // Each button listener is given this dialog, and the static helpers below act on a dialog
        // passed in as an argument.
        this.findViewById(ResourceIds.getId("close_dialog_button")).setOnClickListener(new OwnerClickListener(
                this));
        this.findViewById(ResourceIds.getId("donate_button")).setOnClickListener(new ButtonClickListener(this));
        this.findViewById(ResourceIds.getId("collect_button")).setOnClickListener(new ResourceCollectClickListener(this));
    }

    public static void dismissDialog(AcResourceCollectionDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Sends the harvest_ac_resource command for the dialog's map with the flag set to true.
     */
    public static void donate(AcResourceCollectionDialog dialog) {
        WaitDialog.show(dialog.context);
        // The inner-class instance is bound to this dialog, so the success path can read its
        // acMapId and dismiss it. The context is held weakly so a pending command does not keep it
        // from being collected.
        HarvestCallback callback = dialog.new HarvestCallback(new WeakReference<Context>(dialog.context));
        // Parameter order is map id, then the boolean flag.
        new Command(new WeakReference<Context>(dialog.context), "harvest_ac_resource", "alliancecity.alliancecity",
                Command.makeParams(Integer.valueOf(dialog.acMapId), Boolean.valueOf(true)), callback);
    }

    /**
     * Sends the harvest_ac_resource command for the dialog's map with the flag set to false.
     */
    public static void collect(AcResourceCollectionDialog dialog) {
        WaitDialog.show(dialog.context);
        HarvestCallback callback = dialog.new HarvestCallback(new WeakReference<Context>(dialog.context));
        new Command(new WeakReference<Context>(dialog.context), "harvest_ac_resource", "alliancecity.alliancecity",
                Command.makeParams(Integer.valueOf(dialog.acMapId), Boolean.valueOf(false)), callback);
    }

    public static int getAcMapId(AcResourceCollectionDialog dialog) {
        return dialog.acMapId;
    }

    class HarvestCallback implements CommandProtocol {

        public final WeakReference<Context> contextRef;

        public HarvestCallback(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(final CommandResponse response, final String error, final String error_type) {
            WaitDialog.close();

            String tag = TAG;

            // The weak reference may already be cleared; the wait dialog is still closed above,
            // but no error dialog is shown.
            Context context = contextRef.get();
            if (context != null) {
                ErrorDialogs.showError(error_type, error, context);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // The unchecked cast expects the command's return value to be a map keyed by field
            // name.
            Map<String, Object> result = (Map<String, Object>) response.mReturnValue;

            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            AcResources acResources = mapper.convertValue(
                    result.get("ac_resources"),
                    new TypeReference<AcResources>() {});

            // Shared singleton state, so the updates below are seen by every other reader of the
            // alliance-city info.
            AllianceCityInfo allianceCityInfo = GameDataManager.INSTANCE.allianceCityInfo;

            allianceCityInfo.updateAcResources(acResources);

            // The initial capacity is the current number of produce entries.
            ArrayList<AcGuildProduceAcResource> newResources = new ArrayList<AcGuildProduceAcResource>(
                    allianceCityInfo.produceAcResources.size());
            // Keeps entries from other maps only; for example, entries for maps 3, 5 and 3 with
            // acMapId 3 leave just the map 5 entry.
            for (AcGuildProduceAcResource p : allianceCityInfo.produceAcResources) {
                if (p.acMapId == acMapId) {
                    continue;
                }

                newResources.add(p);
            }

            // Building a separate list and handing it over avoids removing from produceAcResources
            // while iterating it.
            allianceCityInfo.updateProduceAcResources(newResources);

            // Runs only after the model is updated, and only on success.
            dismiss();
        }
    }
}
