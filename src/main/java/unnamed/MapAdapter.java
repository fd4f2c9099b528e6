package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The alliance city HUD's speed-up timers: one row per running job (its icon, name and time left); a tap
 * opens its speed-up screen.
 */
public class MapAdapter extends BaseAdapter {
    public final Context context;
    public List<SpeedUpTimer> timers;

    public MapAdapter(Context context, List<SpeedUpTimer> timers) {
        this.context = context;
        this.timers = timers;
    }

    @Override
    public int getCount() {
        return timers.size();
    }

    @Override
    public SpeedUpTimer getItem(int position) {
        return timers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        SpeedUpTimer timer = getItem(position);
        // time left: the job's end (its start plus its seconds to complete) less the game clock's now
        long end = GameServices.messageCenter.parse(timer.startDate).getTime() + timer.secondsToComplete * 1000L;
        row.setText(SpeedUpTimer.getName(timer) + " " + NumberFormatter.formatTime((end - GameServices.messageCenter.nowMillis()) / 1000));
        row.setCompoundDrawablesWithIntrinsicBounds(timer.getSpeedIconId(), 0, 0, 0);
        row.setOnClickListener(timer.clickListener);
        return row;
    }
}
