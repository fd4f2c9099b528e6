/*
 * Timer callback that hides the map screen's progress text once the countdown runs out.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.TimerTextView;

public class MapTimerTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final MapViewActivity activity;

    public MapTimerTimeUpListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        // GONE also frees the text's layout space.
        MapViewActivity.getStaticDataViews(activity).progressText.setVisibility(View.GONE);
    }

}
