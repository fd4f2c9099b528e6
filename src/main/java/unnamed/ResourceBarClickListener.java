/*
 * Routes taps on the resource bar. Gold and cash open the add-funds screen, respect opens its
 * about dialog, and any other view id is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ResourceBarClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    /**
     * Constructor
     *
     * @param currencyCounter CurrencyCounter object.
     * @param activity        Activity that uses this listener.
     */
    public ResourceBarClickListener(CurrencyCounter currencyCounter, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        // Skips clicks once the activity is gone or finishing, so no screen or dialog is opened on
        // top of a closing activity.
        if (this.activity == null || this.activity.isFinishing()) {
            return;
        }
        if (view.getId() == R.id.gold_title_ll || view.getId() == R.id.cash_title_ll) {
            final Intent addFundsIntent = new Intent();
            addFundsIntent.setClass(this.activity, MWAddFundsActivity.class);
            this.activity.startActivity(addFundsIntent);
        } else if (view.getId() == R.id.respect_title_ll) {
            new AboutRespectDialog(this.activity).show();
        }
    }

}
