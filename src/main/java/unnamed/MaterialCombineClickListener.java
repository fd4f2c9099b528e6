/*
 * Confirms a material combine from its dialog. On a click it closes open dialogs, shows a wait
 * dialog and sends a combine command. The command carries the map id, the production slot quantity
 * and the dialog's result quantity. Its callback receives the source and result item names and
 * their quantities.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.databaserow.Item;

public class MaterialCombineClickListener implements View.OnClickListener {
    public final MaterialCombineDialog dialog;
    public final MaterialBuildingActivity.ProductionSlot slot;
    public final long sourceQuantity;
    public final Item sourceItem;
    public final Item resultItem;

    public MaterialCombineClickListener(MaterialCombineDialog dialog, MaterialBuildingActivity.ProductionSlot s, long sourceQuantity, Item sourceItem, Item resultItem) {
        this.dialog = dialog;
        this.slot = s;
        this.sourceQuantity = sourceQuantity;
        this.sourceItem = sourceItem;
        this.resultItem = resultItem;
    }

    @Override
    public void onClick(View v) {
        // Clears the other open base dialogs before the combine dialog itself is dismissed below.
        BaseDialog.dismissAll();
        // The dialog is dismissed and the wait dialog shown before the command is built; the
        // callback closes it.
        this.dialog.dismiss();
        WaitDialog.show(MaterialCombineDialog.getActivity(this.dialog));
        // One weak reference is shared by the command and its callback, so neither of them keeps
        // the activity from being collected.
        WeakReference<Context> activityReference =
                new WeakReference<Context>(MaterialCombineDialog.getActivity(this.dialog));
        // The new Command is not stored anywhere. The same result quantity is read from the dialog
        // twice, once for the request params and once for the callback.
        new Command(
                activityReference,
                "combine_ac_material",
                "alliancecity.alliancecity",
                Command.makeParams(
                        MaterialCombineDialog.getActivity(this.dialog).mapId,
                        this.slot.quantity,
                        MaterialCombineDialog.getResultQuantity(this.dialog)
                ),
                new MaterialCombineDialog.CombineCommandCallback(
                        activityReference,
                        sourceQuantity,
                        sourceItem.mName,
                        MaterialCombineDialog.getResultQuantity(this.dialog),
                        resultItem.mName
                )
        );
    }
}
