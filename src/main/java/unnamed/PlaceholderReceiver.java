package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver that ignores every broadcast.
 */
public class PlaceholderReceiver  extends BroadcastReceiver {

    /**
     * Does no work and returns at once.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
