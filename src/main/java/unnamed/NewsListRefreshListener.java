package unnamed;

import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * On refresh of list, notify the news observers that the list was updated
 */
public class NewsListRefreshListener implements WelcomeListener {

    @Override
    public void doRefreshListView() {
        GameEvent gameEvent = new GameEvent(1, 0);
        // setChanged must come before notifyObservers, because an Observable skips notifying when
        // it is not marked changed.
        NewsObservableHolder.mNewsObserverable.setChanged();
        NewsObservableHolder.mNewsObserverable.notifyObservers(gameEvent);
    }
}
