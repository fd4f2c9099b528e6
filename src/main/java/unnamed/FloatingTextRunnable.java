package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.Arrays;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * this is a floating text runnable that is to be used to display all the text per user.
 */
public final class FloatingTextRunnable implements Runnable {

    public final MapViewActivity activity;

    public final String[] texts;
    public final PointF position;
    public final int index;

    /**
     * this is to initialize the floating text on the activity
     * @param activity the activity passed in that is to display the text
     * @param texts the text that is to display for a user
     * @param position the position that the user is currently set to
     * @param index the index used to offset the text for a user
     */
    public FloatingTextRunnable(final MapViewActivity activity, final String[] texts, final PointF position, final int index) {

        this.activity = activity;
        this.texts = texts;
        this.position = position;
        this.index = index;
    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {
        // Each index shifts the text by 100 in x and 50 in y. The x cast covers the whole sum, but
        // the y cast covers only position.y. For example, x 10.7, y 20.9 and index 1 give (110, 70).
        activity.floatingTexts.addTexts(Arrays.asList(texts),
                Arrays.asList(Color.RED, Color.GREEN),
                (int) (position.x + index * 100),
                (int) position.y + index * 50,
                FloatingTextsView.AnimationType.GOING_UP);
    }

}
