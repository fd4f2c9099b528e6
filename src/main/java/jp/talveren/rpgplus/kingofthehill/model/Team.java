/*
 * Names the teams, with EMPTY alongside three colors.
 */
package jp.talveren.rpgplus.kingofthehill.model;

public enum Team {
	BLUE, EMPTY, GREEN, ORANGE
}
