/*
 * Copies the round, rank, rank points and damage of one DailyGroupRankHistory entry into plain
 * mutable fields.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.json.DailyGroupRankHistory;

/**
 * @see DailyGroupRankHistory
 */
public class GroupRankSnapshot {

    public int round;
    public int rank;
    public long rankPoints;
    public long damage;

    public GroupRankSnapshot(DailyGroupRankHistory data) {
        this.round = data.round;
        this.rank = data.rank;
        this.rankPoints = data.rankPoints;
        this.damage = data.damage;
    }
}
