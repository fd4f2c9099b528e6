package jp.talveren.rpgplus.game.activities.welcome;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Used to hold all of the adapters used to create the views in the welcome screens.
 * By adding more adapters it is possible to add more views to the activity.
 * The adapters will not be used if they are disabled (by their implementation)
 */

public class EventManager {
    public static final int MILLISECONDS_IN_SECOND = 1000;
    /**
     * One shared registry; both welcome screens walk its adapters in list order.
     */
    public static final EventManager instance = new EventManager();


    /**
     * List order is display order. Adapters whose isUsed is false, and those returning a null
     * view, are skipped.
     */
    public final List<WelcomeAdapter> adapters = new ArrayList<WelcomeAdapter>();

    /**
     * Interface to be used for defining events for display on the welcome screen.
     */
    public static interface WelcomeAdapter {
        /**
         * @return whether this adapter's view is shown
         */
        public boolean isUsed();

        /**
         * @param context
         * @param newsListRefreshListener
         * @return the view to add to the events list, or null
         */
        public View getListItemView(Context context, WelcomeListener newsListRefreshListener);
    }
}
