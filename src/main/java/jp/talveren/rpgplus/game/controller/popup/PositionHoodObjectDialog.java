/*
 * Shows the revert, rotate and accept controls while the player repositions a PlayerMapObject on
 * the hood map. onStart marks the object selected and moving and onStop reverses that, so the
 * object is in moving mode only while the dialog is showing. Reverting, or pressing back when
 * allowed, reports onRejectEdit to the listener. Accepting reports onAcceptEdit only when the
 * object does not collide. Either path then returns the MapViewController to the Hood state. A
 * static weak reference remembers the newest instance so other code can reach it without keeping
 * it alive.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.controller.HoodLayoutErrorDialog;
import jp.talveren.rpgplus.game.controller.MapViewController;
import jp.talveren.rpgplus.game.controller.MapViewController.State;
import jp.talveren.rpgplus.game.datamodel.PlayerMapObject;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.model.PlayerAreaEditListener;
import jp.talveren.rpgplus.util.ViewUtil;

public class PositionHoodObjectDialog extends DialogView implements View.OnClickListener {

    /**
     * Weak, so a dismissed dialog can still be garbage collected; every new instance replaces it
     * in its constructor.
     */
    private static WeakReference<PositionHoodObjectDialog> lastInstance;
    private final PlayerMapObject playerObject;
    private final MapViewController controller;
    private final MapViewActivity activity;
    private final PlayerAreaEditListener listener;
    /**
     * Holds the value last given to setCancelable; onBackPressed reads it directly, since it does
     * not call the base implementation.
     */
    private boolean cancelable = true;

    public PositionHoodObjectDialog(PlayerMapObject target, MapViewController controller, MapViewActivity activity,
            PlayerAreaEditListener listener) {
        super(R.layout.edit_hood_item_view, activity);
        this.playerObject = target;
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
        
        findViewById(R.id.edit_hood_item_view_revert).setOnClickListener(this);
        findViewById(R.id.edit_hood_item_view_rotate).setOnClickListener(this);
        findViewById(R.id.edit_hood_item_view_accept).setOnClickListener(this);
        lastInstance = new WeakReference<PositionHoodObjectDialog>(this);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.edit_hood_item_view_revert:
            // While the tutorial is progressing, the revert button does nothing and the edit stays
            // open.
            if (!Tutorial.getInstance().isProgressing()) {
                dismiss();
                listener.onRejectEdit(playerObject);
                controller.transitionTo(State.Hood);
            }
            break;
        case R.id.edit_hood_item_view_rotate:
            Game.device().play(Sound.ROTATE_BUILDING);
            // Rotation does not check for collisions; that check happens only on accept.
            playerObject.rotate();
            break;
        case R.id.edit_hood_item_view_accept:
            Game.device().play(Sound.PLACE_BUILDING);
            // A colliding position keeps the dialog open and shows HoodLayoutErrorDialog. The
            // placement sound has already played in either case.
            if (playerObject.isColliding()) {
                new HoodLayoutErrorDialog(activity).show();
            } else {
                dismiss();
                listener.onAcceptEdit(playerObject);
                // updateImage(false) runs only on a successful accept, after the listener has been
                // told.
                playerObject.updateImage(false);
                controller.transitionTo(State.Hood);
            }
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // During the tutorial, back is passed to the Tutorial. Otherwise it acts like revert, but
        // only when cancelable is true.
        if (Tutorial.getInstance().isProgressing()) {
            Tutorial.getInstance().onBackPressed(activity);
        } else if (cancelable) {
            dismiss();
            listener.onRejectEdit(playerObject);
            controller.transitionTo(State.Hood);
        }
    }

    /**
     * Get the instance of this Dialog if it was the last one to be created.
     */
    public static PositionHoodObjectDialog getLastInstance() {
        // Returns null when no dialog has been built yet or when the last one has been collected.
        return lastInstance == null ? null : lastInstance.get();
    }
    
    @Override
    /** Also enables / disables the revert button. */
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        ViewUtil.enableView(findViewById(R.id.edit_hood_item_view_revert), cancelable);
    }
    
    @Override
    public void onStop(){
        // Clears the selection and moving flag whenever the dialog stops, whichever button or key
        // closed it.
        super.onStop();
        playerObject.unselect();
        playerObject.mIsMoving = false;
    }
    
    @Override
    public void onStart(){
        super.onStart();
        playerObject.select();
        playerObject.mIsMoving = true;
    }
}
