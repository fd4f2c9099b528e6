/*
 * Click listener that closes the current screen. It finishes the context when that context is an
 * Activity and otherwise does nothing. The callback passed to the constructor is not stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultUseCase;

public class HateAndRevengeCloseListener implements View.OnClickListener {

    public final Context context;

    public HateAndRevengeCloseListener(final HateAndRevengeResultUseCase.ResultCallback callback,
                                       final Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final View v) {
        if (this.context instanceof Activity) {
            final Activity activity = (Activity) this.context;
            activity.finish();
        }
    }
}
