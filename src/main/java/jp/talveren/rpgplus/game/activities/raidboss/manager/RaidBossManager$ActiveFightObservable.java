package jp.talveren.rpgplus.game.activities.raidboss.manager;

import java.util.Observable;

public class RaidBossManager$ActiveFightObservable extends Observable {
    final RaidBossManager manager;

    public RaidBossManager$ActiveFightObservable(RaidBossManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Only marks this observable as changed. Observers hear of it only when notifyObservers() is
     * called afterwards.
     */
    public void change() {
        setChanged();
    }
}
