package unnamed;

import android.view.View;

/**
 * Dismisses the dialog when someone clicks the object this listener is registered to.
 */
public class DismissOnClickListener6 implements View.OnClickListener {
    public final FortificationAttackDialog dialog;

    public DismissOnClickListener6(FortificationAttackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The view keeps a strong reference to the dialog for as long as it holds this listener.
        this.dialog.dismiss();
    }
}
