package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Run on the UI thread once a strike result is in: shows the map's touch-trap layer with the
 * waiting text while the results screen comes up.
 */
public class StrikeResultRunnable implements Runnable {
    public final StrikeAttackJobLogic logic;
    public final Activity activity;

    public StrikeResultRunnable(StrikeAttackJobLogic logic, Activity activity) {
        this.logic = logic;
        this.activity = activity;
    }

    @Override
    public void run() {
        View stopLayer = activity.findViewById(R.id.map_touch_trap_layer);
        TextView touchTrapText = (TextView) activity.findViewById(R.id.map_touch_trap_text);
        touchTrapText.setText(activity.getString(R.string.map_view_waiting));
        touchTrapText.setSingleLine(false);
        touchTrapText.setMaxLines(2);
        stopLayer.setVisibility(View.VISIBLE);
        touchTrapText.invalidate();
        stopLayer.invalidate();
    }
}
