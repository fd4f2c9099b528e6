package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;

/** Runs an update on the activity's UI thread when notified. */
public class AddFundsUpdateObserver implements Observer {

    public final AddFundsActivity activity;

    public AddFundsUpdateObserver(AddFundsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Notifications may arrive on any thread, so the refresh is posted to the UI thread.
        activity.runOnUiThread(new AdapterRefreshTask(this));
    }

}
