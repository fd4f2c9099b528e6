/*
 * Handles a click on a boost timeline entry. When endOffset is at least startOffset, it opens a
 * confirm dialog and tells it whether another boost fits. Otherwise it shows a message that a
 * level is required.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;

public class TemporaryBoostClickListener2 implements View.OnClickListener {
    public final TimelineEntry item;
    public final TemporaryBoostBuildingActivity activity;

    public TemporaryBoostClickListener2(TemporaryBoostAdapter adapter, TimelineEntry item, TemporaryBoostBuildingActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.item.endOffset >= this.item.startOffset) {
            // True while the current boosts number fewer than maxBoost; for example, 2 of 3 allows
            // one more.
            boolean canAddBoost = this.activity.building.currentBoost.size() < this.activity.building.maxBoost;
            new TemporaryBoostConfirmDialog(this.activity, this.item.id, canAddBoost).show();
        } else {
            DedupDialogBuilder builder = new DedupDialogBuilder(view.getContext());
            // startOffset supplies the level number, so a startOffset of 5 gives "<alliance> Level
            // 5 Required".
            String message = String.format("%s Level %d Required", this.activity.allianceName, this.item.startOffset);
            builder.setMessage(message).showDialog();
        }

    }
}
