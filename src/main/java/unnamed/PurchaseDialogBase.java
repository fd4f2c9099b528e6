package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the game's themed popups (purchase prompts, results, notices).
 */
public class PurchaseDialogBase extends Dialog {

    public PurchaseDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }
}
