package unnamed;

import android.content.Context;

import net.gree.uilib.R;

public class PixelOffsetRunnable implements Runnable {
    public final GoalListAdapter.GoalViewHolder holder;
    public final Context context;

    public PixelOffsetRunnable(GoalListAdapter adapter, GoalListAdapter.GoalViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void run() {
        // getDimension returns pixels for the current density, and the cast drops any fraction.
        FormatUtils.fitTextSize(holder.label, 0, (int) context.getResources().getDimension(R.dimen.pixel_1dp));
    }
}
