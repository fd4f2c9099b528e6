/*
 * Asks the player to confirm selling one placed prop or building, and is opened from another
 * dialog that is passed in as parentDialog. Building the dialog turns object selection off on the
 * HoodController and shows the object's localized name followed by " ?". Confirming hands the
 * object to PlayerObjectSellUtil, then closes the parent dialog and this one, turns selection back
 * on and clears the controller's selected object. The no and exit buttons close only this dialog
 * and leave the parent showing.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.HoodController;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.model.area.PlayerObjectSellUtil;

public class PlayerObjectSellDialog extends DialogView implements View.OnClickListener {
    private final CCMapObject mapObject;
    private final MapViewActivity activity;
    private final HoodController controller;
    /**
     * Dialog that opened this one; it is closed together with this one after a confirmed sale.
     */
    private final DialogView parentDialog;

    /**
     * Protected, so it is built from this package, as PropDialog does. obj must be a
     * CCMapPlayerProp or a CCMapPlayerBuilding, because initViews and onClick cast it to one or
     * the other.
     */
    protected PlayerObjectSellDialog(HoodController controller, MapViewActivity activity, CCMapObject obj, DialogView dv) {
        super(R.layout.sell_object_dialogue, R.style.dialog, activity, Flag.MODAL, Flag.DIM_BEHIND);
        mapObject = obj;
        this.activity = activity;
        this.controller = controller;
        parentDialog = dv;
        initViews();
        // The touch delegate is set up in a posted runnable so that it runs after the dialog's
        // views are attached and laid out, when the no button has real bounds.
        final View view = findViewById(R.id.element_tap_receiver);
        view.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.sell_object_dialogue_no), view);
            }
        });
    }

    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.sell_object_dialogue_title)).setTypeface(FontManager.getRubberFont());
    }
    
    /**
     * Used after a sale: besides dismissing, it undoes the selection state that initViews and the
     * map set up, so a later tap on the map can select an object again.
     */
    public void dismissAndUnselect(){
        mapObject.unselect();
        controller.setObjectSelectEnabled(true);
        controller.mSelected = null;
        dismiss();
    }
    
    
    /**
     * Finds and stores references to views, sets up views
     */
    protected void initViews() {
        // Selection stays off while this dialog is up, so taps behind it do not pick another
        // object; dismissAndUnselect turns it back on.
        controller.setObjectSelectEnabled(false);
        TextView message = (TextView) findViewById(R.id.sell_object_dialogue_message);
        // Anything that is not a prop is treated as a building, and a building's name comes from
        // its Building row through mLocalPlayerBuilding.
        if (mapObject instanceof CCMapPlayerProp) {
            message.setText(Game.localize(((CCMapPlayerProp)mapObject).mProp.mName) + " ?");
        } else {
            message.setText(Game.localize(((CCMapPlayerBuilding)mapObject).mLocalPlayerBuilding.getBuilding().mName) + " ?");
        }
        registerOnClick(new int[] {R.id.sell_object_dialogue_no, R.id.sell_object_dialogue_yes,
                R.id.sell_object_dialogue_exit_button});
        applyFontToLayout();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sell_object_dialogue_no:
                dismiss();
                break;
                
            case R.id.sell_object_dialogue_exit_button:
                dismiss();
                break;

            case R.id.sell_object_dialogue_yes:
                PlayerObjectSellUtil sellUtil;
                // The util is built with the concrete type, using the same prop-or-building split
                // as initViews.
                if (mapObject instanceof CCMapPlayerBuilding) {
                    sellUtil = new PlayerObjectSellUtil((CCMapPlayerBuilding) mapObject, activity);
                } else {
                    sellUtil = new PlayerObjectSellUtil((CCMapPlayerProp) mapObject, activity);
                }
                sellUtil.sellPlayerObject(getContext());
                // The parent is closed first; dismissAndUnselect then closes this dialog and
                // resets the controller's selection.
                parentDialog.dismiss();
                dismissAndUnselect();
                break;
            default:
                break;
        }
    }
}
