/*
 * Declares an empty public class with no fields or methods.
 */
package jp.talveren.rpgplus.game.activities.store;

public class DefenseBuildingAdapter$1
{
}
