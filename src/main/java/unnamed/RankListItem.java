package unnamed;

/**
 * One row of the hard core boss match ranking: the player's rank, name and damage dealt.
 */
public class RankListItem {
    public final int rank;
    public final String name;
    public final long damage;

    public RankListItem(int rank, String name, long damage) {
        this.rank = rank;
        this.name = name;
        this.damage = damage;
    }
}
