package jp.talveren.rpgplus.common.ui;

import android.view.View;

/**
 * At most one bound view is selected at a time. getSelectedId returns -1 until a view has been
 * clicked.
 */
public class RadioCollection {
    public View selectedView;
    public RadioCallback callback;
    public boolean allowReselect;

    /**
     * Places the specific {@link View} in this {@link RadioCollection}. This {@link View} cannot be deselected, it can
     * only be replaced.
     */
    public void bindRadio(View radio, RadioCallback callback) {
        // The callback belongs to this one view. The callback field only ever holds the callback
        // of the current selection.
        radio.setOnClickListener(new RadioClickListener(callback));
    }

    public int getSelectedId() {
        return selectedView != null ? selectedView.getId() : -1;
    }

    private class RadioClickListener implements View.OnClickListener {
        /** The {@link RadioCallback} to execute when the bound {@link View} has been selected. */
        public final RadioCallback callback;

        public RadioClickListener(RadioCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            if (selectedView != null) {
                // Clicking the selected view again does nothing unless allowReselect is set.
                if (!allowReselect && selectedView == v) { // Don't reselect.
                    return;
                }
                selectedView.setSelected(false); // Deselect the previous view.
            }

            // Select the new View, fire its callback.
            v.setSelected(true);
            selectedView = v;

            // The previous callback gets onUnselected before the new one gets onSelected. With
            // allowReselect, a view clicked twice has its own callback receive both calls.
            if (RadioCollection.this.callback != null) {
                RadioCollection.this.callback.onUnselected();
            }
            this.callback.onSelected();
            RadioCollection.this.callback = this.callback;
        }
    }

    public interface RadioCallback {
        void onUnselected();

        void onSelected();
    }
}
