/*
 * Plain holder for a level, a timestamp and two double rates, with no logic.
 */
package unnamed;

public class PlayerStatsSnapshot {
	
	public int		level;
	public long		timestamp;
	public double	rateA;
	public double	rateB;
	
}
