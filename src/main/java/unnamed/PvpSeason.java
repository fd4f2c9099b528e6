/*
 * Plain data holder for one PvP season: its text, time and level ranges, bonus, item and ranks.
 */
package unnamed;

import java.util.List;

import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.PvpRank;

public class PvpSeason {
	public String name;
	public String description;
	
	public long startTime;
	public long endTime;
	public long startLevel;
	public long endLevel;
	
	public long bonus;
	public Item item;
    public List<PvpRank> ranks;

    /**
     * Start is inclusive and end exclusive: with start 100 and end 200, time 100 is active and
     * time 200 is not.
     */
    public boolean isActiveAt(long time) {
        return time >= startTime && time < endTime;
    }
}
