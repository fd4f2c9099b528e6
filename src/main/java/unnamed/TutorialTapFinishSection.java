/*
 * Tutorial step on MapViewActivity that waits for the barracks construction and points at the
 * building dialog's finish button. updateTutorialState reads the open HoodBuildingDialog through a
 * static weak reference. When that dialog is still constructing, it locks the dialog and places an
 * arrow at the red button. With no dialog, it rechecks every 100 ms while resumed. Once nothing is
 * constructing, it reports the step complete to TutorialManager, and onComplete2 releases the
 * dialog lock and drops its references.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Tutorial step that highlights the Finish Now button of the building dialog and shows the hint to
 * instantly complete the laundromat.
 */
public class TutorialTapFinishSection extends PopupHelper {
    public MapViewActivity mapActivity;
    public HoodBuildingDialog buildingDialog;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this step.
     */
    public Handler handler3 = new Handler();

    public TutorialTapFinishSection(int i) {
        super(i);
        this.activityClass = MapViewActivity.class;
        this.activated = false;
    }

    /**
     * Static access to updateTutorialState for code that holds only a reference to the section.
     */
    public static void refreshTutorialState(TutorialTapFinishSection tutorialTapFinishSection) {
        tutorialTapFinishSection.updateTutorialState();
    }

    @Override
    public void onActivate(Activity activity) {
        super.onActivate(activity);
        showPopup(activity, R.string.tutorial_tap_finish_now_to_instantly_complete_the_laundromat, 0);
        this.mapActivity = (MapViewActivity) activity;
        // The activity must be stored first, because updateTutorialState builds the arrow popup
        // with it.
        updateTutorialState();
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        if (this.mapActivity != null) {
            this.mapActivity.enableAllViews(false);
            this.mapActivity = null;
        }
        if (this.buildingDialog != null) {
            // Gives back the cancel behavior and action buttons before dismissing, reversing the
            // lock set in updateTutorialState.
            this.buildingDialog.setCancelable(true);
            this.buildingDialog.setActionButtonsVisible(true);
            this.buildingDialog.dismiss();
            this.buildingDialog = null;
        }
        this.handler3 = null;
    }

    @Override
    public String getStepName() {
        return "TutorialSectionTapFinish";
    }

    /**
     * The building is finished: reports this step as completed to the tutorial, which decides
     * what follows.
     */
    public final void showTutorialPopup() {
        TutorialManager.INSTANCE.onStepCompleted(this.stepId, this);
    }

    public final void updateTutorialState() {
        // Starts true and is cleared when no barracks exists or the barracks is not constructing.
        boolean buildingInProgress = true;
        WeakReference<HoodBuildingDialog> dialogRef = HoodBuildingDialog.currentDialog;
        // The reference can be null or already cleared; both cases mean no dialog.
        this.buildingDialog = dialogRef == null ? null : dialogRef.get();
        if (this.buildingDialog != null) {
            // An open dialog whose building is no longer constructing means the finish happened,
            // so the step ends.
            if (!this.buildingDialog.isConstructing()) {
                showTutorialPopup();
                return;
            }
            // Locks the dialog so that only the red finish button stays usable: the dialog cannot
            // be cancelled and the other action buttons are hidden.
            this.buildingDialog.setCancelable(false);
            this.buildingDialog.setActionButtonsVisible(false);
            ItemUtils.setEnabledState(this.buildingDialog.getRedButton(), true);
            positionPopup(new LeftArrowPopup(this.mapActivity), this.buildingDialog.getRedButton(), 0, 0);
            return;
        }
        // With no dialog open, the barracks sprite on the map decides whether construction is
        // still running.
        BuildingSprite currentBuilding = GameHolder.instance.map.findBarracks();
        if (currentBuilding == null || !currentBuilding.buildingInstance.isConstructing()) {
            buildingInProgress = false;
        }
        if (!buildingInProgress) {
            showTutorialPopup();
        } else if (this.resumed) {
            // The building dialog is not open yet; check again shortly.
            this.handler3.postDelayed(new ReloadRunnable(this), 100);
        }
    }
}
