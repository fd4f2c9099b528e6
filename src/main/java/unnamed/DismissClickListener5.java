/*
 * Click handler that dismisses the RaidBossTokenBuyDialog it holds, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class DismissClickListener5 implements View.OnClickListener {
    public final RaidBossTokenBuyDialog dialog;

    public DismissClickListener5(RaidBossTokenBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
