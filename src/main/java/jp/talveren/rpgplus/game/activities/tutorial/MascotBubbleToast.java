package jp.talveren.rpgplus.game.activities.tutorial;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.talveren.modernwar.R;

/**
 * Displays the mascot bubble as a toast that keeps reshowing until it is cancelled.
 */

public class MascotBubbleToast extends Toast {
    public static final int STYLE_TOP_SHORT = 0;
    public static final int STYLE_TOP_TALL = 1;
    public static final int STYLE_TOP_SHORT_LEFT = 2;
    public static final int STYLE_TOP_TALL_LEFT = 3;
    public static final int STYLE_BOTTOM = 4;
    private final TextView  messageView;        // The message TextView
    private final Handler  handler = new Handler();   // Handler for posting run commands
    /**
     * Read by the pending reshow runnable; once true, the reshow loop stops.
     */
    boolean cancelled = false;

    /**
     * Creates a MascotBubbleToast object.
     */

    public MascotBubbleToast(Context context, int style) {
        super(context);

        // Inflate the view
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId;
        // Same style mapping as the popup bubble. Unknown styles go bottom-left, and every style
        // is 10 px in from its corner.
        if (style == STYLE_TOP_SHORT) {
            layoutId = R.layout.mascot_bubble_popup_shared_4;
            setGravity(Gravity.TOP|Gravity.RIGHT, 10, 10);
        } else if (style == STYLE_TOP_TALL) {
            layoutId = R.layout.mascot_bubble_popup_shared_5;
            setGravity(Gravity.TOP|Gravity.RIGHT, 10, 10);
        } else if (style == STYLE_TOP_SHORT_LEFT) {
            layoutId = R.layout.mascot_bubble_popup_shared_2;
            setGravity(Gravity.TOP|Gravity.LEFT, 10, 10);
        } else if (style == STYLE_TOP_TALL_LEFT) {
            layoutId = R.layout.mascot_bubble_popup_shared_3;
            setGravity(Gravity.TOP|Gravity.LEFT, 10, 10);
        } else {
            layoutId = R.layout.mascot_bubble_popup_shared;
            setGravity(Gravity.BOTTOM|Gravity.LEFT, 10, 10);
        }
        View v = inflater.inflate(layoutId, null, false);
        setView(v);

        messageView = (TextView) v.findViewById(R.id.message_view);
    }

    public void show(final String title) {
        messageView.setText(title);
        // Clears an earlier cancel so the reshow loop can run again.
        cancelled = false;
        setDuration(Toast.LENGTH_LONG);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Every show queues another one 3000 ms later, so the bubble keeps reappearing until
        // cancel().
        scheduleReshow();
    }

    /**
     * Cancels this toast and stops showing it
     */
    @Override
    public void cancel() {
        super.cancel();
        // The queued runnable is removed, and this flag stops any reshow already running.
        handler.removeCallbacksAndMessages(null);
        cancelled = true;
    }

    /**
     * Schedules this toast to reshow after the timeout
     */
    private void scheduleReshow() {
        handler.postDelayed(new Runnable() {
            public void run() {
                // if we were manually cancelled, don't reschedule
                if (!cancelled) {
                    show();
                }
            }
        }, 3000);
    }

}
