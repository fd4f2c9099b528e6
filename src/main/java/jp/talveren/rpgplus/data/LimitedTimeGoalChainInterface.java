/*
 * Lets the solo and guild goal-chain records be read the same way, by reward item id and name.
 */
package jp.talveren.rpgplus.data;

public interface LimitedTimeGoalChainInterface {

	public abstract int getItemRewardId();

	public abstract String getName();
}
