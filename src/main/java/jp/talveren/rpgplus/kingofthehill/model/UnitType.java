/*
 * Names unit categories, with ALL alongside four specific kinds.
 */
package jp.talveren.rpgplus.kingofthehill.model;

public enum UnitType {
	AIR, ALL, GROUND, INFANTRY, SEA
}
