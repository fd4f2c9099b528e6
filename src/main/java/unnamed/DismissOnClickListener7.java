/*
 * Click listener that only clears the owning ProgressErrorPresenter's dialogShown flag and closes
 * no dialog itself.
 */
package unnamed;

import android.view.View;

public class DismissOnClickListener7 implements View.OnClickListener {
    public final ProgressErrorPresenter owner;

    public DismissOnClickListener7(ProgressErrorPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dialogShown = false;
    }
}
