/*
 * Holds one static Observable for news game events, with register and unregister helpers. The
 * nested subclass makes setChanged public so outside code can mark a change before notifying.
 */
package jp.talveren.rpgplus.activities.news;

import java.util.Observable;
import java.util.Observer;

public class GameObserver {

    public static final GameObserverable mNewsObserverable = new GameObserverable();

    public static void registerGoalObserver(Observer ob) {
        mNewsObserverable.addObserver(ob);
    }

    public static void unregisterGoalObserver(Observer ob) {
        mNewsObserverable.deleteObserver(ob);
    }

    public static class GameObserverable extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }
}
