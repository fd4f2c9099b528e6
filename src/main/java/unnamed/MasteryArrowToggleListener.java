package unnamed;

import android.view.View;
import android.widget.ImageView;

import jp.talveren.modernwar.R;

/**
 * Toggles the arrows for mastery completion on the map.
 */
public class MasteryArrowToggleListener implements View.OnClickListener {

    public final AreaMasteryInfoDialog owner;
    public final ImageView             arrowView;

    public MasteryArrowToggleListener(AreaMasteryInfoDialog owner, ImageView arrowView) {
        this.owner = owner;
        this.arrowView = arrowView;
    }

    @Override
    public void onClick(View arg0) {
        // Flips the stored flag. The default is false, so the first click turns the arrows on.
        boolean show = !GameServices.getUpdateManager().preferences.getBoolean("showMasteryArrows", false);
        // commit() writes before returning, so the value is saved before the map and goal arrows
        // refresh.
        GameServices.getUpdateManager().edit().putBoolean("showMasteryArrows", show).commit();
        if (show) {
            // Set the image to the hide button.
            this.arrowView.setImageDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.btn_hidejobs));
        } else {
            // Set the image to the show button.
            this.arrowView.setImageDrawable(this.owner.getContext().getResources().getDrawable(R.drawable.btn_showjobs));
        }
        // Update the map to show or hide the arrows.
        GameHolder.instance.map.updateMasteryArrows();

        // Goal arrows are refreshed as well as the map's.
        Goal.updateArrows();
    }
}
