package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * In the last thirty seconds of a battle SelectItemsActivity shows the end timer in place of the
 * army timer.
 */
public class ArmyButtonSwitcher implements Runnable {

    public final Activity activity;
    public final View armyTimer;
    public final View armyEndTimer;

    public ArmyButtonSwitcher(Activity activity, View armyTimer, View armyEndTimer) {
        this.activity = activity;
        this.armyTimer = armyTimer;
        this.armyEndTimer = armyEndTimer;
    }

    @Override
    public void run() {
        armyTimer.setVisibility(View.INVISIBLE);
        armyEndTimer.setVisibility(View.VISIBLE);
    }
}
