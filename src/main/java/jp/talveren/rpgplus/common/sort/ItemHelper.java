package jp.talveren.rpgplus.common.sort;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Useful methods for sorting collections of buildings or items within a player's inventory.
 */
public interface ItemHelper {

    /**
     * Both methods take the ordering to apply and a list of card type names.
     */
    List<CardSubject> getBuildings(InventoryComparator inventoryComparator, List<String> cardTypes);
    List<CardSubject> getItems(InventoryComparator inventoryComparator, List<String> cardTypes);
}
