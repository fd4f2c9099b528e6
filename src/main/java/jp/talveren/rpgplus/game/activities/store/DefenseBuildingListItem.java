/*
 * Wraps one Building, which DefenseBuildingAdapter reads to fill a slot.
 */
package jp.talveren.rpgplus.game.activities.store;

import jp.talveren.rpgplus.data.databaserow.Building;

public class DefenseBuildingListItem {
    Building building;
}
