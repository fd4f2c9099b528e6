package unnamed;

import android.view.View;

/**
 * OK button of the presenter's error dialog (the dialog closes itself): the error is cleared and
 * the presenter may show the next error again.
 */
public class ProgressErrorDialogListener implements View.OnClickListener {
    public final ProgressErrorPresenter presenter;

    public ProgressErrorDialogListener(ProgressErrorPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        synchronized (presenter) {
            presenter.error = null;
            presenter.dialogShown = false;
        }
    }
}
