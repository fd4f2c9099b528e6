/*
 * Turns one down and up touch pair into one of four calls on the SwipeListener given at
 * construction. onTouch keeps the down position in downX and downY and compares it with the up
 * position. Each up is measured against the most recent down, so the two must arrive in that order
 * for a gesture.
 */
package jp.talveren.rpgplus.avatar;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a swipe when the finger is lifted at least minDistance pixels away
 * from where it went down. The longer axis of the movement decides between a horizontal and a
 * vertical swipe.
 */
public class SwipeDetector implements View.OnTouchListener {

    public interface SwipeListener {
        public void onSwipeTopToBottom();

        public void onSwipeBottomToTop();

        public void onSwipeRightToLeft();

        public void onSwipeLeftToRight();
    }

    public final SwipeListener listener;
    public final int minDistance;
    private float downX;
    private float downY;

    public SwipeDetector(SwipeListener listener, int minDistance) {
        this.listener = listener;
        this.minDistance = minDistance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true claims the gesture, so the view keeps sending this listener its
                // later events, including the up.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Ties go to the horizontal axis: a move of (30, -30) counts as horizontal.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    // Example: down at (100,100) and up at (40,130) give deltaX -60 and deltaY 30.
                    // With minDistance 50, 60 passes the check, so onSwipeRightToLeft fires.
                    if (Math.abs(deltaX) < minDistance) {
                        return false;
                    }
                    // Screen x grows to the right, so a positive deltaX means the finger moved
                    // left to right.
                    if (deltaX > 0) {
                        listener.onSwipeLeftToRight();
                    } else {
                        listener.onSwipeRightToLeft();
                    }
                } else {
                    if (Math.abs(deltaY) < minDistance) {
                        return false;
                    }
                    // Screen y grows downward, so a positive deltaY means top to bottom.
                    if (deltaY > 0) {
                        listener.onSwipeTopToBottom();
                    } else {
                        listener.onSwipeBottomToTop();
                    }
                }
                return true;
            default:
                // Moves, cancels and any other actions are not consumed.
                return false;
        }
    }
}
