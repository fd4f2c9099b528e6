/*
 * Makes bound views act as one radio group whose current choice can be read as a view id; a tap
 * selects its view and changes which callback is active.
 */
package jp.talveren.rpgplus.kingofthehill.util;

import android.view.View;

public final class RadioCollection {
    View selectedView;
    RadioCallback callback;

    public final void bind(View view, RadioCallback callback) {
        view.setOnClickListener(new SelectListener(callback));
    }

    /**
     * Returns -1 before any tap, and also when the selected view has no id, since View.NO_ID is
     * -1.
     */
    public final int getSelectedId() {
        return selectedView != null? selectedView.getId() : -1;
    }

    final class SelectListener implements View.OnClickListener {
        private final RadioCallback callback;

        public SelectListener(RadioCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(View view) {
            if (selectedView != null) {
                // A tap on the view that is already selected changes nothing and fires no
                // callbacks.
                if (selectedView == view) {
                    return;
                }
                selectedView.setSelected(false);
            }
            view.setSelected(true);
            selectedView = view;
            if(RadioCollection.this.callback != null) {
                RadioCollection.this.callback.onUnselected();
            }
            callback.onSelected();
            RadioCollection.this.callback = callback;
        }
    }

    public static interface RadioCallback {
        public void onUnselected();
        public void onSelected();
    }
}
