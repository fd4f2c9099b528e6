/*
 * Sends each click to BoosterActivity.selectCategory, passing the activity it holds and the view
 * that was clicked.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.Booster.BoosterActivity;

public class BoosterClickListener implements View.OnClickListener {

    public final BoosterActivity activity;

    public BoosterClickListener(BoosterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BoosterActivity.selectCategory(this.activity, view);
    }
}
