/*
 * Throttled click listener that opens a new donate-token dialog with false as its second argument;
 * the raid boss fragment given to the constructor is not kept.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

public class ShowDialogClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    public ShowDialogClickListener(final RaidBossInfoFragment list, Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        new DonateTokenDialog(activity, false).show();
    }
};
