/*
 * A modal dialog that tells the player how much gold was lost out of the total. Both registered
 * buttons dismiss it, and a posted TouchDelegateBinder hands the close-area view and the scroll
 * view to useTouchDelegate after layout.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.controller.popup.HoodDialog;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.dialog.DialogView;

public class BuildingRobbedDialog extends HoodDialog implements View.OnClickListener {

    public BuildingRobbedDialog(MapViewActivity activity, int goldLost, int totalGold) {
        super(R.layout.building_robbed_dialog, R.style.shared_style_001d, activity, DialogView.Flag.MODAL);

        TextView goldText = (TextView) findViewById(R.id.gold_text);
        // The text is built directly with no number formatting: 150 and 2000 give "$150 / $2000".
        goldText.setText("$" + goldLost + " / $" + totalGold);

        registerOnClick(new int[] { R.id.shared_id_00dc });
        // A separate registration; both ids end up in onClick, which dismisses on any click.
        registerOnClick(new int[] { R.id.close_button });

        // Bind the touch delegate to the dialog layout once it has been laid out
        final View frameLayout = findViewById(R.id.scroll_view);
        frameLayout.post(new TouchDelegateBinder(this, frameLayout));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    static class TouchDelegateBinder implements Runnable {
        final BuildingRobbedDialog  dialog;
        final View                  view;

        TouchDelegateBinder(final BuildingRobbedDialog dialog, final View view) {
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void run() {
            // Uses id shared_id_00dc, the same view registered first in the constructor.
            dialog.useTouchDelegate(dialog.findViewById(R.id.shared_id_00dc), this.view);
        }
    }
}
