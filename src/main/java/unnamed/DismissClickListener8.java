/*
 * On every click, calls dismiss on the dialogHolder's this$0 object. The view argument is ignored,
 * so one instance can serve several buttons.
 */
package unnamed;

import android.view.View;

/**
 * Dismisses the owning dialog when clicked.
 */
public class DismissClickListener8 implements View.OnClickListener {
    public final TemporaryBoostConfirmDialog.BoostCommandHandler dialogHolder;

    public DismissClickListener8(TemporaryBoostConfirmDialog.BoostCommandHandler boostCommandHandler) {
        this.dialogHolder = boostCommandHandler;
    }

    @Override
    public void onClick(View view) {
        this.dialogHolder.this$0.dismiss();
    }
}
