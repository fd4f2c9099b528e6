/*
 * Confirmation dialog for selling a building or prop on the hood map. Building it disables map
 * input and fills in the object's name. A sell click sends a "sell" command to the buildings or
 * props service and then closes both dialogs. Input is re-enabled only through onSellConfirmed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;

public class HoodSellDialog extends CenteredDialog implements View.OnClickListener {
    public final MapObject             target;
    /**
     * Held weakly so the dialog does not keep a finished activity alive; onClick checks it before
     * acting.
     */
    public final WeakReference<Activity> activityRef;
    public final HoodMapViewController parent;
    /**
     * The dialog that opened this one; it is dismissed once a sale is sent.
     */
    public final CenteredDialog        parentDialog;

    public HoodSellDialog(HoodMapViewController parent, Activity context,
            MapObject target, CenteredDialog parentDialog) {
        super(R.layout.hood_sell_dialog, R.style.Theme_Translucent_Dim,
                context, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);
        this.target = target;
        this.activityRef = new WeakReference<Activity>(context);
        this.parent = parent;
        this.parentDialog = parentDialog;
        initViews();
        View root = findViewById(R.id.parent_layout);
        // Posted so the runnable runs after the root view has been laid out.
        root.post(new HoodSellLayoutRunnable(this, root));
    }

    /**
     * Shows the target again and restores map input that initViews turned off.
     */
    public void onSellConfirmed() {
        target.show();

        parent.setInputEnabled(true);

        super.dismiss();

    }
 
    
    public void applyFontToLayout(){
        TextView title = (TextView) findViewById(R.id.hood_sell_are_you_sure_textview);
        title.setTypeface(FontLibrary.rubberFont);
    }

    public void initViews() {

        // Map input stays off while the dialog is open. The cancel and close paths do not call
        // setInputEnabled again.
        parent.setInputEnabled(false);

        TextView objectNameText = (TextView) findViewById(R.id.hood_sell_object_name_textview);
        String name;
        // Any target that is not a PropMapObject is cast to BuildingSprite, so the target must be
        // one of these two types or a ClassCastException follows.
        if (target instanceof PropMapObject) {
            name = ((PropMapObject) target).prop.mName;
        } else {
            name = ((BuildingSprite) target).buildingInstance.building.mName;
        }
        GameServices.identity(name);
        objectNameText.setText(name + " ?");
        setClickListeners(R.id.close_hood_sell_popup_button, R.id.hood_sell_cancel_button,
                R.id.hood_sell_button);

        applyFontToLayout();
    }

    @Override
    public void onClick(View v) {
        Activity context = activityRef.get();
        // When the activity is gone or finishing, every click just dismisses the dialog, and no
        // command is sent.
        if (context == null || context.isFinishing()) {
            // If our context is not available, avoid taking any action that
            // would require it.
            super.dismiss();
            return;
        }
        switch (v.getId()) {
        case R.id.hood_sell_cancel_button:
        case R.id.close_hood_sell_popup_button:
            super.dismiss();
            break;
        case R.id.hood_sell_button:
            ServerRequestHolder holder = target instanceof BuildingSprite ?
                    new ServerRequestHolder((BuildingSprite) target, context) : new ServerRequestHolder((PropMapObject) target, context);
            Context uiContext = getContext();
            ArrayList<Object> params = new ArrayList<Object>();
            params.add(Integer.valueOf(holder.request.objectId));
            // The holder's isBuilding flag picks the server service; the object id is both the
            // only parameter and the command's identifier string.
            String service = holder.isBuilding ? "buildings.buildings" : "props.props";
            WaitDialog.show(uiContext);
            new Command(new WeakReference<Context>(uiContext), "sell", service, params, Command.SYNCHRONOUS,
                    String.valueOf(holder.request.objectId), holder.protocol);
            // Both dialogs close right after the command is created, and the wait dialog is left
            // for holder.protocol to handle.
            parentDialog.dismiss();
            onSellConfirmed();
            break;
        }
    }
}
