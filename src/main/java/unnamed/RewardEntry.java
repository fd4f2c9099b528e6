/*
 * Describes one reward built around a base item, with an optional building, prop, item, equipment
 * item or currency info attached; the icon and name getters pick whichever is set by a fixed
 * precedence. count starts from the base item's kinghill deploy points, or 0 when it has none.
 */
package unnamed;

import android.text.TextUtils;

import java.io.Serializable;

import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;

public class RewardEntry implements Serializable {
    public long count;
    public Item baseItem;
    public CurrencyItem levelInfo;
    public Item item;
    public Item equipItem;
    public Building building;
    public Prop prop;

    public RewardEntry(Item baseItem) {
        count = 0L;
        this.baseItem = baseItem;
        if (baseItem != null) {
            Long value = GameDataManager.INSTANCE.kinghillDeployPoints.get(baseItem.mId);
            if (value != null) {
                count = value;
            }
        }
    }

    /**
     * Returns levelInfo's iconRes, or -1 when no currency info is set.
     */
    public int getSlotIndex() {
        if (levelInfo != null) {
            return levelInfo.iconRes;
        }
        return -1;
    }

    /**
     * Checks building, prop, equipItem and then baseItem's cache key, each with its own path
     * builder; item and levelInfo play no part, and an empty key gives null.
     */
    public String getIconPath() {
        if (building != null) {
            return ImagePaths.storeBuildingPath(building.mBaseCacheKey);
        } else if (prop != null) {
            return ImagePaths.propIconPath(prop.mBaseCacheKey);
        } else if (equipItem != null) {
            return ImagePaths.scratcherPath(equipItem.mBaseCacheKey);
        } else if (!TextUtils.isEmpty(baseItem.mBaseCacheKey)) {
            return ImagePaths.storeItemRetinaPath(baseItem.mBaseCacheKey);
        } else {
            return null;
        }
    }

    /**
     * Follows getIconPath's lead order, but item comes before equipItem and levelInfo before
     * baseItem.
     */
    public String getName() {
        if (building != null) {
            return building.mName;
        } else if (prop != null) {
            return prop.mName;
        } else if (item != null) {
            return item.mName;
        } else if (equipItem != null) {
            return equipItem.mName;
        } else if (levelInfo != null) {
            return levelInfo.mName;
        } else {
            return baseItem.mName;
        }
    }

    public RewardEntry(Item baseItem, Building building) {
        this(baseItem);
        this.building = building;
    }
}
