/*
 * Click listener whose constructor keeps nothing from the activity it receives and whose click
 * handler always returns false without other work.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.uilib.button.OnOneOffClickListener;

public class AddFundsClickListener3 extends OnOneOffClickListener {
    public AddFundsClickListener3(final AddFundsActivity addFundsActivity) {
    }

    @Override
    public boolean onOneClick(final View view) {
        return false;
    }
}
