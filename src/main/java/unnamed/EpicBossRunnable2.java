package unnamed;

import jp.talveren.rpgplus.data.EpicBoss;

/**
 * When run, passes the handler's target and the stored boss to EpicBossApproachHelper.notifyBoss;
 * the boss must be an EpicBoss or the cast throws.
 */
public class EpicBossRunnable2 implements Runnable {
    public final EpicBossResultHandler owner;
    public final Object boss;

    public EpicBossRunnable2(EpicBossResultHandler parent, Object boss) {
        this.owner = parent;
        this.boss = boss;
    }

    @Override
    public void run() {
        EpicBossApproachHelper.notifyBoss(owner.target, (EpicBoss) boss);
    }
}
