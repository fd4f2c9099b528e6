/*
 * Runs one tick of the my-hood button state on the map. While the owner's countdown is 10 or less,
 * the button is shown, its top padding grows step by step, and the energy ticker is posted again
 * after 250 ms. Otherwise the button is hidden, its top padding is reset, and pending ticker posts
 * are removed. The tick does nothing while the activity has no such button.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import net.gree.uilib.R;

public class MapBarVisibilityUpdater implements Runnable {

    public MapBarVisibilityUpdater(HudUpdater hudUpdater) {
        owner = hudUpdater;
    }

    public final HudUpdater owner;

    @Override
    public void run() {
        // The whole tick is skipped while the activity returns no button.
        if (MapViewActivity.getAcMyHoodButton(owner.activity) != null) {
            // Show the button and step its top padding up while the countdown is low
            if (MapViewActivity.getCountdown(owner.activity) <= 10L) {
                MapViewActivity.getAcMyHoodButton(owner.activity).setVisibility(View.VISIBLE);
                // Each tick adds the truncated pixel_3dp size to the top padding, starting from
                // the pixel_10dp reset value. Growth stops once the padding reaches or passes
                // pixel_25dp.
                if (MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingTop() < owner.activity.getResources().getDimension(R.dimen.pixel_25dp)) {
                    MapViewActivity.getAcMyHoodButton(owner.activity).setPadding(
                            MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingLeft(),
                            MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingTop() + (int) owner.activity.getResources().getDimension(R.dimen.pixel_3dp),
                            MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingRight(),
                            MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingBottom());
                }
                // The ticker is posted again only in this branch, so the repeat stops once the
                // countdown goes above 10.
                owner.activity.getHandler().postDelayed(HudUpdater.getEnergyTicker(owner), 250);
            } else { // Hide the button, reset its padding and stop the ticker
                MapViewActivity.getAcMyHoodButton(owner.activity).setVisibility(View.GONE);
                // Resetting the padding lets the growth start from the same place the next time
                // the countdown drops low.
                MapViewActivity.getAcMyHoodButton(owner.activity).setPadding(MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingLeft(),
                        (int) owner.activity.getResources().getDimension(R.dimen.pixel_10dp),
                        MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingRight(),
                        MapViewActivity.getAcMyHoodButton(owner.activity).getPaddingBottom());
                owner.activity.getHandler().removeCallbacks(HudUpdater.getEnergyTicker(owner));
            }
        }
    }
}
