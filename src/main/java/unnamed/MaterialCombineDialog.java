/*
 * A confirmation dialog for combining one material into a higher-level one. The constructor looks
 * up the activity's production slot for the material and two cached items: the material itself and
 * the item whose id is slot.level. It then fills in the images, the quantity used and gained, and
 * both levels, and wires the combine button to a MaterialCombineClickListener.
 * CombineCommandCallback handles the server reply. It closes the WaitDialog first, shows a
 * specific error message for two known failure reasons, and on success stores the returned
 * materials on the activity. It then refreshes the materials and shows floating texts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcMaterials;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;

public class MaterialCombineDialog extends CenteredDialog implements View.OnClickListener {

    public final MaterialBuildingActivity activity;
    public final long resultQuantity;

    public MaterialCombineDialog(Context context, AcMaterial material, long combineQuantity) {
        super(ResourceIds.getLayout("ac_material_combine_confirmation_dialog"), ResourceIds.getStyle("Theme_Translucent_Dim"), context, DialogFlag.MODAL);
        // The context must be a MaterialBuildingActivity, or this cast throws a
        // ClassCastException.
        this.activity = (MaterialBuildingActivity) context;

        // A production slot must exist for material.id; otherwise slot is null and reading
        // slot.level on the next lines throws.
        final MaterialBuildingActivity.ProductionSlot slot = this.activity.produceSlots.get(material.id);

        Item item1 = this.activity.itemCache.get(material.id);
        Item item2 = this.activity.itemCache.get(slot.level);

        GuildResourceRegistry.setItemImage((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("item_imageview_small_1")), item1);

        GuildResourceRegistry.setItemImage((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("item_imageview_small_2")), item2);

        View closeButton = findViewById(ResourceIds.getId("close_button"));
        // The close button is optional in the layout, and a missing one is skipped.
        if (closeButton != null)
            closeButton.setOnClickListener(new CloseButtonListener(this));

        TextView textView = (TextView) findViewById(ResourceIds.getId("quantity_use"));
        textView.setText("x" + String.valueOf(combineQuantity));
        textView = (TextView) findViewById(ResourceIds.getId("level_use"));
        textView.setText("Lv" + String.valueOf(material.level));
        textView = (TextView) findViewById(ResourceIds.getId("quantity_get"));
        // Uses integer division before the multiply. For example, 10 / 3 * 2 gives 3 * 2 = 6, so
        // the remainder is dropped. A startTime of 0 throws an ArithmeticException.
        this.resultQuantity = combineQuantity / slot.startTime * slot.duration;
        textView.setText("x" + String.valueOf(this.resultQuantity));
        // Defaults to one level above the source. For example, level 3 shows Lv4 unless a material
        // whose id equals slot.level is found, in which case that material's level is shown
        // instead.
        int material_level = material.level + 1;
        textView = (TextView) findViewById(ResourceIds.getId("level_get"));
        for (AcMaterial product : this.activity.materials) {
            if (product.id == slot.level) {
                material_level = product.level;
                break;
            }
        }
        textView.setText("Lv" + String.valueOf(material_level));
        StyleableButton combineButton = (StyleableButton) findViewById(ResourceIds.getId("combine_button"));
        combineButton.setOnClickListener(new MaterialCombineClickListener(this, slot, combineQuantity, item1, item2));

    }

    public static MaterialBuildingActivity getActivity(MaterialCombineDialog dialog) {
        return dialog.activity;
    }

    public static long getResultQuantity(MaterialCombineDialog dialog) {
        return dialog.resultQuantity;
    }

    public static class CombineCommandCallback implements CommandProtocol {

        /**
         * A weak reference, so a pending server command does not keep the activity alive. Both
         * callbacks skip all UI work once it has been collected.
         */
        public final WeakReference<Context> contextRef;
        public final long materialId;
        public final String materialName;
        public final long levelValue;
        public final String levelName;

        public CombineCommandCallback(WeakReference<Context> contextRef, long materialId, String materialName, long levelValue, String levelName) {
            this.contextRef = contextRef;
            this.materialId = materialId;
            this.materialName = materialName;
            this.levelValue = levelValue;
            this.levelName = levelName;
        }

        public static WeakReference getContextRef(CombineCommandCallback callback) {
            return callback.contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String returnCode, String errorMessage) {
            WaitDialog.close();
            Context context = contextRef.get();
            if (context != null) {
                CombineErrorDismissListener listener = new CombineErrorDismissListener(this);

                // The reason is taken only from the "reason" entry of the response's return map. A
                // null response or a null map leaves it null, and the generic error is shown.
                String failureReason = null;
                if (response == null) {
                    CombineCommandCallback.class.getSimpleName();
                } else {
                    HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
                    if (returnValue != null) {
                        failureReason = (String) returnValue.get("reason");
                    }
                }

                if (failureReason != null) {
                    // Only these two reasons get a localized dialog with the dismiss listener. Any
                    // other reason falls back to showError with the server's message and code.
                    if (failureReason.equals("NOT_SATISFY_AC_MATERIAL_REQUIREMENT")) {
                        ErrorDialogs.showDialog(context.getResources().getString(ResourceIds.getString("ac_material_combine_error_unmet_requirement")), context,
                                listener);
                    } else if (failureReason.equals("NOT_IN_GUILD")) {
                        ErrorDialogs.showDialog(context.getResources().getString(ResourceIds.getString("ac_material_no_guild")), context, listener);
                    } else {
                        ErrorDialogs.showError(errorMessage, returnCode, context);
                    }
                } else {
                    ErrorDialogs.showError(errorMessage, returnCode, context);
                }
            }

        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // Assumes the context held is a MaterialBuildingActivity.
            MaterialBuildingActivity activity = (MaterialBuildingActivity) contextRef.get();
            if (activity != null) {
                Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
                AcMaterials materials = RPGPlusApplication.getObjectMapper()
                        .convertValue(returnValue.get("ac_materials"), new AcMaterialsTypeReference(this));
                // Replaced before refreshMaterials, so the refresh reads the new counts.
                activity.materialBuilding.acMaterials = materials;
                activity.refreshMaterials();
                activity.showFloatingTexts(this.materialId, this.materialName, this.levelValue, this.levelName);
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Any view that has this dialog as its click listener closes the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
