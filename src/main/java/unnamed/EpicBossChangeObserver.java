package unnamed;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.data.EpicBoss;

/**
 * Hands every epic boss update to the helper, which shows the approaching screen when a new boss
 * was set.
 */
public class EpicBossChangeObserver implements Observer {
    public final EpicBossApproachHelper helper;

    public EpicBossChangeObserver(EpicBossApproachHelper helper) {
        this.helper = helper;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof EpicBoss) {
            helper.checkBoss((EpicBoss) arg);
        }
    }
}
