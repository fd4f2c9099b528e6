/*
 * Keeps at most one view selected across a set of views. Each SelectionListener carries its own
 * callback. On click it clears the previous selection and marks the clicked view selected. It then
 * fires onUnselected on the last selector's callback, then onSelected on its own.
 */
package jp.talveren.rpgplus.common.util;

import android.view.View;

/**
 * A class that models the behaviour of a radio group, where elements in the collection change
 * states when they are clicked.
 */
public final class RadioCollection {

    public final class SelectionListener implements View.OnClickListener {

        private final RadioCallback callback;

        public SelectionListener(RadioCallback radioCallback) {
            callback = radioCallback;
        }

        @Override
        public final void onClick(View view) {
            if (selectedView != null) {
                // With allowReselect false, clicking the already selected view does nothing. With
                // it true, that view is deselected and reselected, and both callbacks fire again.
                if (!allowReselect && selectedView == view) {
                    return;
                }
                selectedView.setSelected(false);
            }

            view.setSelected(true);
            selectedView = view;

            if (RadioCollection.this.callback != null) {
                RadioCollection.this.callback.onUnselected();
            }

            callback.onSelected();
            RadioCollection.this.callback = callback;
        }
    }

    public static interface RadioCallback {

        void onSelected();

        void onUnselected();
    }

    public boolean allowReselect;
    View selectedView;
    /**
     * Holds the callback of the listener that made the last selection; it is null until the first
     * click.
     */
    RadioCallback callback;
}
