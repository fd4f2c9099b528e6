/*
 * Passes a click on to RecycleConfirmDialog.proceedToRecycle for the dialog it was built with.
 */
package unnamed;

import android.view.View;

public class DelegatingClickListener implements View.OnClickListener {
        public final RecycleConfirmDialog delegate;

        public DelegatingClickListener(RecycleConfirmDialog delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is ignored; every click leads to the same recycle step.
            RecycleConfirmDialog.proceedToRecycle(this.delegate);
        }
    }
