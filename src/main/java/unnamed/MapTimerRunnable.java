/*
 * One-second tick for the map screen. It writes the countdown's seconds left into the timer text
 * and then reposts the activity's timer runnable on the activity's handler for 1000 ms later, so
 * the tick keeps repeating until that runnable is removed.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapTimerRunnable implements Runnable {

    public final MapViewActivity activity;

    public MapTimerRunnable(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int secondsLeft = this.activity.mapView.countdown.getSecondsLeft();
        MapViewActivity.getTimerText(this.activity).setText(String.valueOf(secondsLeft));
        this.activity.getHandler().postDelayed(MapViewActivity.getTimerRunnable(this.activity), 1000);
    }
}
