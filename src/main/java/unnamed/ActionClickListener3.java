/*
 * Click listener that calls BaseDialog.dismissAll on any click and does not keep the dialog it is
 * given.
 */
package unnamed;

import android.view.View;

public class ActionClickListener3 implements View.OnClickListener {

    public ActionClickListener3(TemporaryBoostDialog dialog) {
    }
            
    @Override
    public void onClick(View view) {
        BaseDialog.dismissAll();
    }
}
