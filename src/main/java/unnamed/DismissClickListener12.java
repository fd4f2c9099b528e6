package unnamed;

import android.view.View;

/**
 * An {@link View.OnClickListener} which dismisses the dialog when clicked.
 */
public class DismissClickListener12 implements View.OnClickListener {
    /**
     * Popup that every click dismisses; it is set once in the constructor.
     */
    public final HudLevelBarPopup dialog;

    public DismissClickListener12(HudLevelBarPopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
