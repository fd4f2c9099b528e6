/*
 * Pairs a raid boss with its active fight. Sorting puts the highest boss level first, while
 * equality looks only at the boss id, so the two can disagree for entries that have the same
 * level.
 */
package unnamed;

import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossActiveFight;

public class RaidBossEntry implements Comparable {

    public final RaidBoss boss;
    public final RaidBossActiveFight bossFight;

    public RaidBossEntry (RaidBoss boss, RaidBossActiveFight bossFight){
        this.boss = boss;
        this.bossFight = bossFight;
    }

    public RaidBoss getBoss(){
        return boss;
    }

    /*
	 * Compare method allows sorting based on boss level
	 */
    @Override
    public int compareTo(Object other) {
        // Casting to RaidBossEntry throws for any other type.
        RaidBossEntry otherEntry = (RaidBossEntry) other;
        // The order is reversed: levels 10 and 5 give -1 for the level-10 entry, so it sorts ahead
        // of the level-5 one.
        if (this.boss.mLevel < otherEntry.boss.mLevel) {
            return 1;
        } else if(this.boss.mLevel > otherEntry.boss.mLevel){
            return -1;
        } else{
            return 0;
        }
    }

    /**
     * Does a shallow comparison on another object.
     * @param otherRaidBossEntryObj the other object to compare to.
     * @return boolean
     */
    @Override
    public boolean equals(Object otherRaidBossEntryObj) {
        if (otherRaidBossEntryObj == null) {
            return false;
        }
        if (this == otherRaidBossEntryObj) {
            return true;
        }
        if ( !(otherRaidBossEntryObj instanceof RaidBossEntry) ) {
            return false;
        }
        RaidBoss otherRaidBoss = ((RaidBossEntry)otherRaidBossEntryObj).boss;
        // An entry with a null boss never equals this one; this.boss itself is dereferenced below,
        // so it must not be null.
        if ( otherRaidBoss == null ){
            return false;
        }
        // Only mBossId is compared; bossFight and the other boss fields play no part in equality.
        if ( this.boss.mBossId != otherRaidBoss.mBossId ){
            return false;
        }
        return true;
    }
}
