package unnamed;

import android.view.View;

public class DefaultClickListener implements View.OnClickListener {

    public DefaultClickListener(ConstructionErrorDialog dialog) {
    }

    /**
     * Every click goes to ClickHandlers.handleDefaultClick; no view or dialog state is passed to
     * it.
     */
    @Override
    public void onClick(View v) {
        ClickHandlers.handleDefaultClick();
    }
}
