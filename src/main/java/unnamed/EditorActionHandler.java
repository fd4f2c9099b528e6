package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** Helper class for RaidBossTokenBuyDialog */
public class EditorActionHandler implements TextView.OnEditorActionListener {
    public final RaidBossTokenBuyDialog dialog;

    public EditorActionHandler(RaidBossTokenBuyDialog raidBossTokenBuyDialog) {
        this.dialog = raidBossTokenBuyDialog;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // keyEvent is null when the keyboard's action button fires. For key events, only
        // ACTION_DOWN counts, so one press refreshes the totals once and not also on key up.
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            RaidBossTokenBuyDialog.refreshTotals(this.dialog);
        }
        // Returning false leaves the default editor handling in place.
        return false;
    }
}
