package jp.talveren.rpgplus.common.sort;

import jp.talveren.rpgplus.game.activities.guildtournament.InvertableComparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * An invertable comparator for inventory items that has a display name.
 */
public abstract class InventoryComparator extends InvertableComparator<CardSubject> {

    /**
     * Name for this sort order, kept apart from its ordering logic.
     */
    public abstract String getName();
}
