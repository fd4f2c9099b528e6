/*
 * Toast form of the tutorial speech bubble, which keeps itself on screen by showing again every 3
 * seconds. The style picks the layout and corner gravity, as in MascotBubblePopup. show(message)
 * sets the text, clears the cancel flag and starts the cycle. Each show() queues the next one
 * through mHandler until cancel removes the queued runnable and sets mIsCanceled.
 */
package com.lorsarix.crimecity.activities.tutorial;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import jp.talveren.modernwar.R;

public class MascotBubbleToast extends Toast {

    private static final int OFFSET_X = 10;
    private static final int OFFSET_Y = 10;

    public static final int STYLE_TOP_SHORT = 0;
    public static final int STYLE_TOP_TALL = 1;
	public static final int STYLE_TOP_SHORT_LEFT = 2;
	public static final int STYLE_TOP_TALL_LEFT = 3;
    public static final int STYLE_BOTTOM = 4;

	/**
	 * Runs the delayed re-shows on the thread that built the toast.
	 */
	private Handler mHandler = new Handler();

    /**
     * Checked by the queued runnable, so a runnable that is already running after cancel does not
     * show the toast again.
     */
    private boolean mIsCanceled = false;

    private TextView mMessage;

    public MascotBubbleToast(Context context, int style) {
        super(context);

        int layout;

        // Styles 0 to 3 pick their own layout and corner; 4 and any other value fall to the
        // bottom-left layout.
        if (style == STYLE_TOP_SHORT) {
            layout = R.layout.tutorial_bubble_topright_short;
            setGravity(Gravity.TOP | Gravity.RIGHT, OFFSET_X, OFFSET_Y);
        } else if(style == STYLE_TOP_TALL) {
            layout = R.layout.tutorial_bubble_topright_tall;
            setGravity(Gravity.TOP | Gravity.RIGHT, OFFSET_X, OFFSET_Y);
        } else if(style == STYLE_TOP_SHORT_LEFT) {
            layout = R.layout.tutorial_bubble_topleft_short;
            setGravity(Gravity.TOP | Gravity.LEFT, OFFSET_X, OFFSET_Y);
        } else if(style == STYLE_TOP_TALL_LEFT) {
            layout = R.layout.tutorial_bubble_topleft_tall;
            setGravity(Gravity.TOP | Gravity.LEFT, OFFSET_X, OFFSET_Y);
        }else {
            layout = R.layout.tutorial_bubble_bottom;
            setGravity(Gravity.BOTTOM | Gravity.LEFT, OFFSET_X, OFFSET_Y);
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, null, false);
        setView(view);

        mMessage = (TextView) view.findViewById(R.id.tv_frankie_bubble);
    }

    public void show(String message) {
        mMessage.setText(message);

        // reset
        mIsCanceled = false;

        // LENGTH_LONG lasts longer than the 3-second re-show delay, so the bubble is shown again
        // before it would disappear.
        setDuration(Toast.LENGTH_LONG);
        show();
    }

    @Override
    public void show() {
        super.show();
        // Every call queues one more re-show, so calling show() again while a cycle runs starts a
        // second chain of re-shows alongside the first.
        keepShowing();
    }

    @Override
    public void cancel() {
        super.cancel();

        // drop the queued reshow; the flag stops one already running
        mHandler.removeCallbacksAndMessages(null);
        mIsCanceled = true;
    }

    /**
     * Example: show at 0 ms queues a show at 3000 ms, which queues one at 6000 ms, and so on until
     * cancel.
     */
    private void keepShowing() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!mIsCanceled) {
                    show();
                }
            }
        }, 3000);
    }
}
