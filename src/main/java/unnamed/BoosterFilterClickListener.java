package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.Booster.BoosterActivity;

/** Written for the booster browser (its callers name it): a filter button's click selects that filter. */
public class BoosterFilterClickListener implements View.OnClickListener {

    public final BoosterActivity activity;

    public BoosterFilterClickListener(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BoosterActivity.selectFilter(activity, view);
    }
}
