/*
 * Pairs a raid boss with one of its active fights. Equality looks only at the boss id, so two
 * fights against the same boss count as equal even when their fight data differ. Ordering looks
 * only at boss level, with the highest first.
 */
package jp.talveren.rpgplus.game.activities.raidboss.model;

import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossActiveFight;

/**
 * An active boss fight along with the boss it belongs to.
 */
public class ActiveFight implements Comparable<ActiveFight> {

    /**
     * Public and mutable, and callers set it; nothing in this class reads it.
     */
    public boolean isNew;

    private final RaidBoss raidBoss;

    private final RaidBossActiveFight raidBossActiveFight;

    public ActiveFight(RaidBoss raidBoss, RaidBossActiveFight raidBossActiveFight) {
        this.raidBoss = raidBoss;
        this.raidBossActiveFight = raidBossActiveFight;
    }

    public RaidBoss getRaidBoss() {
        return raidBoss;
    }

    public RaidBossActiveFight getRaidBossActiveFight() {
        return raidBossActiveFight;
    }

    // fights are equal when they are against the same boss
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof ActiveFight) {
            ActiveFight otherActiveFight = (ActiveFight) obj;
            // If either side has no boss, the result is false. An instance compared with itself
            // has already returned true through the identity check above.
            if (raidBoss != null && otherActiveFight.raidBoss != null) {
                return (raidBoss.mBossId == otherActiveFight.raidBoss.mBossId);
            }
        }
        return false;
    }

    // sorts by boss level, highest level first
    @Override
    public int compareTo(ActiveFight otherActiveFight) {
        // Both fights must have a boss, because the level is read with no null check. The
        // comparison is reversed: level 10 against level 5 returns -1, so level 10 sorts first,
        // and equal levels return 0.
        if (raidBoss.mLevel < otherActiveFight.raidBoss.mLevel) {
            return 1;
        } else if (raidBoss.mLevel > otherActiveFight.raidBoss.mLevel) {
            return -1;
        }
        return 0;
    }

}
