/*
 * Dialog shown while the player moves a building on the map, with accept, reject and rotate
 * buttons. Accept and reject each dismiss the dialog, report the edit to the
 * PlayerAreaEditListener and send the MapViewController back to the Hood state; rotate changes the
 * building in place and keeps the dialog open. While the dialog is started the building is hidden
 * and outlined, and onStop reverses both. The most recently constructed dialog is kept in a static
 * weak reference.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.PlayerAreaEditListener;
import jp.talveren.rpgplus.common.model.MapSize;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class BuildingMoveDialog extends CenteredDialog implements View.OnClickListener {

    /**
     * Mirrors the value passed to setCancelable; when false, the back key does nothing outside the
     * tutorial, and setCancelable also passes it to ItemUtils.setEnabledState for the reject
     * button.
     */
    public boolean cancelable = true;
    public final MapSelectionOverlay building;
    public final MapViewController controller;
    public final MapViewActivity activity;
    public final PlayerAreaEditListener editListener;
    /**
     * Weak, so this static field does not keep a dismissed dialog and its activity alive; each
     * construction replaces it.
     */
    public static WeakReference<BuildingMoveDialog> currentDialog;

    public BuildingMoveDialog(MapSelectionOverlay buildingToMove, MapViewController controller,
                              MapViewActivity activity, PlayerAreaEditListener editListener) {
        super(R.layout.hood_move_menu, R.style.TransparentDialog, activity);
        this.building = buildingToMove;
        this.controller = controller;
        this.activity = activity;
        this.editListener = editListener;

        CommonUtils.setDialogButtonListeners(
                this,
                R.id.building_move_reject_button, this,
                R.id.building_rotate_button, this
        );

        this.findViewById(R.id.building_move_accept_button).setOnClickListener(this);
        currentDialog = new WeakReference<>(this);
    }


    @Override
    public void onBackPressed() {
        TutorialManager tutManager = TutorialManager.INSTANCE;
        // While the tutorial runs, back opens the tutorial's exit dialog instead of cancelling the
        // move.
        if (tutManager.started) {
            tutManager.showExitDialog(this.activity);
        } else if (cancelable) {
            dismiss();
            this.editListener.onRejectEdit(this.building);
            this.controller.transitionTo(MapViewController.ControllerId.Hood, new Object[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.building_move_accept_button) {
            GameServices.getDataStore().soundManager.play(SoundEffectKey.PLACE_BUILDING);
            if (this.building.isPlacementValid()) {
                new HoodErrorDialog(this.activity).show();
            } else {
                dismiss();
                this.editListener.onAcceptEdit(this.building);
                this.building.setMoving(false);
                this.controller.transitionTo(MapViewController.ControllerId.Hood, new Object[0]);
            }

        } else if (id == R.id.building_move_reject_button) {
            TutorialManager tutManager = TutorialManager.INSTANCE;
            // During the tutorial the reject button is ignored, so the move cannot be abandoned
            // there.
            if (!tutManager.started) {
                dismiss();
                this.editListener.onRejectEdit(building);
                this.controller.transitionTo(MapViewController.ControllerId.Hood, new Object[0]);
            }
        } else if (id == R.id.building_rotate_button) {
            GameServices.getDataStore().soundManager.play(SoundEffectKey.ROTATE_BUILDING);

            // Unknown direction names fall back to Direction.INVALID, so next() is never called on
            // null.
            Direction direction = Direction.getByName().get(building.mDirection);
            if (direction == null) {
                direction = Direction.INVALID;
            }
            String nextDirection = direction.next().shortName;
            // Rotating swaps the footprint's width and height
            MapSize curSize = building.placement.size;
            int temp = curSize.mHeight;
            curSize.mHeight = curSize.mWidth;
            curSize.mWidth = temp;
            // The direction is set after the size swap and rebuildBuffers runs last, so the
            // rebuilt buffers see both the new size and the new direction.
            building.setDirection(nextDirection);
            building.rebuildBuffers();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        building.hide();

        building.mHasOutline = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        building.show();

        building.mHasOutline = false;
    }

    @Override
    public void setCancelable(boolean v) {
        super.setCancelable(v);

        this.cancelable = v;
        View cancelButton = this.findViewById(R.id.building_move_reject_button);
        ItemUtils.setEnabledState(cancelButton, v);
    }
}
