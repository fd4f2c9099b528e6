/*
 * Shows a placed prop's name and store image with move, sell and close buttons. While it is up,
 * controller expansion and object selection are off and, outside the tutorial, the activity's
 * views are disabled and dimmed. dismiss turns expansion back on, restores the views and dim, and
 * clears the controller's selected object on every close path. Move hands the prop to the
 * HoodLayout controller. Sell opens PlayerObjectSellDialog with this dialog as its parent, so a
 * confirmed sale closes both dialogs.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.controller.HoodController;
import jp.talveren.rpgplus.game.controller.MapViewController.ControllerId;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.model.CCMapPlayerProp;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class PropDialog extends DialogView implements View.OnClickListener {

    private final HoodController controller;
    private final MapViewActivity activity;
    private final CCMapPlayerProp prop;

    public PropDialog(HoodController controller, MapViewActivity activity, CCMapPlayerProp pp) {
        super(R.layout.prop_dialog, activity);
        this.controller = controller;
        // Expansion is switched off here and switched back on only in dismiss.
        this.controller.mExpansionEnabled = false;
        this.activity = activity;
        prop = pp;
        initViews();
        final View view = findViewById(R.id.element_tap_receiver);
        view.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate(findViewById(R.id.prop_dialog_exit_button), view);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.prop_dialog_exit_button:
            dismissAndUnselect();
            break;
        // Selection is re-enabled and the prop handed to the layout controller before dismissing;
        // unlike the exit path, the prop is not unselected.
        case R.id.prop_dialog_move:
            controller.setObjectSelectEnabled(true);
            controller.transitionTo(ControllerId.HoodLayout, prop);
            dismiss();
            break;
        case R.id.prop_dialog_sell:
            // Generate the sell prop dialog
            new PlayerObjectSellDialog(controller, activity, prop, this).show();
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        dismissAndUnselect();
    }
    
    /**
     * Used by the exit button and the back key: unselects the prop and re-enables selection, and
     * dismiss resets the rest.
     */
    public void dismissAndUnselect() {
        prop.unselect();
        controller.setObjectSelectEnabled(true);
        dismiss();
    }
    
    @Override
    public void dismiss() {
        super.dismiss();
        controller.mExpansionEnabled = true;
        // The activity's views and dim are left alone while the tutorial is progressing; show
        // applies the same check.
        if (activity != null && !Tutorial.getInstance().isProgressing()) {
            activity.enableAllViews(true);
            activity.showDim(false);
        }
        // Cleared on every dismissal, including the move path and a confirmed sale, where the sell
        // dialog closes this one as its parent.
        controller.mSelected = null;
    }
    
    @Override
    public void show() {
        // Views are disabled and the dim is shown before the dialog itself appears.
        if (activity != null && !Tutorial.getInstance().isProgressing()) {
            activity.enableAllViews(false);
            activity.showDim(true);
        }
        super.show();
    }
    
    /**
     * Finds and stores references to views, sets up views
     */
    protected void initViews() {
        // Turned off here and turned back on by dismissAndUnselect or the move button.
        controller.setObjectSelectEnabled(false);
        TextView name = (TextView) findViewById(R.id.prop_dialog_name);
        name.setText(Game.localize(prop.mProp.mName));

        AsyncImageView image = (AsyncImageView) findViewById(R.id.prop_dialog_image);
        image.setUrl(AssetUtils.getStorePropImagePath(prop.mProp.mBaseCacheKey));

        registerOnClick(new int[] { R.id.prop_dialog_exit_button, R.id.prop_dialog_move, R.id.prop_dialog_sell });
    }
}
