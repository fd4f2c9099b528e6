package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Opens the add funds activity from the gold layout of a RaidBossTokenBuyDialog and dismisses the
 * dialog, as the other add-funds buttons do.
 */
public class AddFundsClickListener2 extends ThrottleOnClickListener {
    public final RaidBossTokenBuyDialog dialog;

    public AddFundsClickListener2(RaidBossTokenBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doOnClick(View view) {
        Intent intent = new Intent(dialog.getContext(), MWAddFundsActivity.class);
        dialog.getContext().startActivity(intent);
        dialog.dismiss();
    }
}
