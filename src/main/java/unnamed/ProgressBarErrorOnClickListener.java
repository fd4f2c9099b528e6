package unnamed;

import android.view.View;

import jp.talveren.rpgplus.chat.manager.ProgressBarManager;

/**
 * Listener for a manager's show-error view: shows the manager's latest error again, if it has one.
 */
public class ProgressBarErrorOnClickListener implements View.OnClickListener {
    public final ProgressBarManager manager;

    public ProgressBarErrorOnClickListener(ProgressBarManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.setLatestError(manager.getLatestError());
    }
}
