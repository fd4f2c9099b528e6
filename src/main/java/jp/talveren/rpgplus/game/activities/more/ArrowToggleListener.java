/*
 * Flips the saved mastery-arrow flag when the toggle is tapped, swaps the toggle icon to match,
 * and asks the map area model and goals to redraw their arrows.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.model.area.CCMapCity;

class ArrowToggleListener implements View.OnClickListener {
    final AreaMasteryDialog dialog;
    final ImageView arrowView;

    ArrowToggleListener(AreaMasteryDialog areaMasteryDialog, ImageView toggleArrowsView) {
        this.dialog = areaMasteryDialog;
        this.arrowView = toggleArrowsView;
    }

    /**
     * Suppresses the deprecation warning for Resources.getDrawable(int).
     */
    @SuppressWarnings("deprecation")
    public void onClick(View view) {
        boolean lockedStatus;

        // The new value is the inverse of the stored one. An absent key counts as false, so the
        // first tap stores true.
        lockedStatus = !Game.preferences().getBoolean("showMasteryArrows", false);
        // Committed before the refreshes below, so anything they read from preferences sees the
        // new value.
        Game.preferences().startEdit().putBoolean("showMasteryArrows", lockedStatus).commit();
        if (lockedStatus) {
            arrowView.setImageDrawable(
                    dialog.getContext().getResources().getDrawable(R.drawable.areamastery_icon_unlock));
        } else {
            arrowView.setImageDrawable(
                    dialog.getContext().getResources().getDrawable(R.drawable.areamastery_icon_lock));
        }

        // The map's mastery arrows and the goal arrows are refreshed immediately, without waiting
        // for the dialog to close.
        CCMapCity.getInstance().mAreaModel.updateMasteryArrows();
        CCGoal.updateGoalArrows();
    }
}
