/*
 * Makes bound views act as one radio group: a tap selects that view and clears the previous one,
 * then calls the old view's onUnselected before the new view's onSelected.
 */
package jp.talveren.rpgplus.game.util;

import android.view.View;

public final class RadioCollection {
    View selected;
    RadioCallback callback;
    boolean allowReselect;

    public final void bind(View view, RadioCallback callback) {
        view.setOnClickListener(new SelectListener(callback));
    }

    final class SelectListener implements View.OnClickListener {
        private final RadioCallback callback;

        public SelectListener(RadioCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onClick(View view) {
            if (selected != null) {
                // When allowReselect is set, tapping the selected view again runs its onUnselected
                // and then onSelected instead of being ignored.
                if (!allowReselect && selected == view) {
                    return;
                } else {
                    selected.setSelected(false);
                }
            }
            view.setSelected(true);
            selected = view;

            // On the first tap no callback is stored yet, so nothing receives onUnselected.
            if (RadioCollection.this.callback != null) {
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
