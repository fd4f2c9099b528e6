package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The OK button of a material combine error: closes the material building screen, as the
 * building's own command errors do. The screen is held weakly and may already be gone.
 */
public class CombineErrorDismissListener implements View.OnClickListener {

    public final MaterialCombineDialog.CombineCommandCallback callback;

    public CombineErrorDismissListener(MaterialCombineDialog.CombineCommandCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Object context = MaterialCombineDialog.CombineCommandCallback.getContextRef(callback).get();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
