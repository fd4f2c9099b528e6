package jp.talveren.rpgplus.chat.manager;

import android.view.View;

/**
 * Listener for the OK button. Clearing errorShown lets the next error open a new dialog.
 */
class ProgressBarManager$1 implements View.OnClickListener {
    final ProgressBarManager manager;

    ProgressBarManager$1(ProgressBarManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.errorShown = false;
    }
}
