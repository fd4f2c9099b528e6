/*
 * Reacts to GameEvent notifications for the map screen. Type 4 refreshes the goals count, type 3
 * runs the level-up handling and type 1 refreshes the news badges; other types and non-GameEvent
 * arguments are ignored. Each action touches the activity, so it runs at once when ExecutionCtxt
 * reports the top UI context and is otherwise posted with runOnUiThread.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapEventObserver implements Observer {

    public final MapViewActivity activity;

    public MapEventObserver(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o != null && o instanceof GameEvent) {
            GameEvent gameEvent = (GameEvent) o;
            switch (gameEvent.getType()) {
                case 4:
                    Runnable userInterfaceOnlyUpdater = new Runnable() {
                        @Override
                        public void run() {
                            activity.updateGoalsCount();
                        }
                    };
                    // Observable calls update on whichever thread called notifyObservers, so this
                    // check decides between running inline and posting to the activity's UI
                    // thread.
                    if (ExecutionCtxt.isTopUi()) {
                        userInterfaceOnlyUpdater.run();
                    } else {
                        activity.runOnUiThread(userInterfaceOnlyUpdater);
                    }
                    break;
                case 3:
                    Runnable levelUpUpdater = new Runnable() {
                        @Override
                        public void run() {
                            activity.handleLevelUp();
                        }
                    };
                    if (ExecutionCtxt.isTopUi()) {
                        levelUpUpdater.run();
                    } else {
                        activity.runOnUiThread(levelUpUpdater);
                    }
                    break;
                case 1:
                    // The payload is cast to Integer here, so a type 1 event must carry an Integer
                    // payload.
                    int unreadNewsCount = (Integer) gameEvent.getPayload();
                    Runnable notificationUiUpdater = new Runnable() {
                        @Override
                        public void run() {
                            activity.updateNewsBadges();
                        }
                    };
                    if (ExecutionCtxt.isTopUi()) {
                        notificationUiUpdater.run();
                    } else {
                        activity.runOnUiThread(notificationUiUpdater);
                    }
                    break;
                default:
                    // other event types are ignored
                    break;
            }
        }
    }
}
