/*
 * Lists the kinds of reward; only ITEM is defined.
 */
package jp.talveren.rpgplus.kingofthehill.model;

public enum RewardType {
	ITEM
}
