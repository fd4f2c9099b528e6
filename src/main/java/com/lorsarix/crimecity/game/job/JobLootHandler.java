/*
 * Turns a job result into map items placed at the job's target: a loot or boss item, money,
 * respect and, during an active lockbox event, a lockbox. Each drop builds a MapItem with a
 * texture, type, quantity and the result's drop key, then hands it to drop, which positions it and
 * registers it with the city's area model and view. Item drops look up the item record first. A
 * stored image is loaded asynchronously and the item is dropped in the callback; otherwise a
 * placeholder texture is used right away and the image is requested. If the target reference is
 * cleared, drop places nothing.
 */
package com.lorsarix.crimecity.game.job;

import android.graphics.Bitmap;

import com.lorsarix.crimecity.datamodel.CCAbstractActionResult;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.CCLockboxEvent;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.game.model.graphics.MapItem;
import com.lorsarix.crimecity.game.model.graphics.MapItem.CCItemType;
import com.lorsarix.crimecity.game.model.graphics.TexturedQuad;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.framework.services.assets.AssetConsumer;

import java.util.Random;

import jp.talveren.modernwar.R;

public class JobLootHandler {

    /**
     * Seeded from the game clock; it is used only to vary the ground-plane offset in drop.
     */
    private static final Random sRandom = new Random(Game.time().inMillis());

    public static void dropLoot(final CCMapJob mapJob, final CCAbstractActionResult result) {
        // Must run before dropLockboxes, which overwrites result.mLootItemID on the same object.
        dropLootItem(mapJob, result, false);
        dropMoneyItem(mapJob, result);
        dropRespectItem(mapJob, result);
        dropBossItem(mapJob, result);
        dropLockboxes(mapJob, result);
    }

    /**
     * The Lock Box item is dropped as a regular loot item
     */
    private static void dropLockboxes(CCMapJob mapJob, CCAbstractActionResult result) {
        if (result.mLockboxChange > 0) {
            final CCLockboxEvent lockboxEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
            if (lockboxEvent != null) {
                // Same object as result, not a copy, so the lockbox id stays in result.mLootItemID
                // after the call.
                final CCAbstractActionResult lockboxResult = result;
                lockboxResult.mLootItemID = lockboxEvent.mLockBoxItemID;
                // Passing true makes dropLootItem use mLootItemID even when a boss loot id is set.
                dropLootItem(mapJob, lockboxResult, true);
            }
        }
    }

    /** Boss loot is dropped by dropLootItem */
    private static void dropBossItem(final CCMapJob mapJob, final CCAbstractActionResult result) {
    }

    private static void dropLootItem(final CCMapJob mapJob, final CCAbstractActionResult result, boolean useHighRes) {
        int itemId = 0;
        // Outside the lockbox drop, a nonzero boss loot id takes precedence over the regular loot
        // id. An id of 0 means nothing is dropped.
        if (useHighRes || result.mBossLootItemID == 0) {
            itemId = result.mLootItemID;
        } else {
            itemId = result.mBossLootItemID;
        }
        if (itemId != 0) {
            final int itemIdentifier = itemId;
            final MapItem mapItem = new MapItem();
            // An id with no item record drops nothing.
            final Item item = Game.data().get(Item.class, itemIdentifier);
            if (item != null) {
                final String path = AssetUtils.getStoreItemImagePath(item.mBaseCacheKey);
                // In this branch the item is added only inside onAssetLoaded, so it appears once
                // the bitmap has loaded.
                if (Game.assets().contains(path)) {
                    Game.assets().retrieveBitmap(path, new AssetConsumer<Bitmap>() {

                        @Override
                        public void onAssetLoaded(String path, Bitmap asset) {
                            mapItem.mQuad = new TexturedQuad();
                            mapItem.mQuad.mMultiplier = 0.469F;
                            mapItem.mQuad.setTexture(path);
                            mapItem.mType = CCItemType.CCLootType;
                            mapItem.mQuantity = 1;
                            mapItem.mLootDropKey = result.mDroppedItemKey;
                            mapItem.mLootId = itemIdentifier;
                            drop(mapJob, mapItem);
                        }

                        @Override
                        public void onAssetUnavailable(String url) {
                        }

                    });
                } else {
                    // placeholder icon while the item image is fetched
                    mapItem.mQuad = new TexturedQuad();
                    mapItem.mQuad.setTexture(R.drawable.icon_soldier_large_2x);
                    mapItem.mType = CCItemType.CCLootType;
                    mapItem.mQuantity = 1;
                    mapItem.mLootDropKey = result.mDroppedItemKey;
                    mapItem.mLootId = itemIdentifier;
                    drop(mapJob, mapItem);
                    // The image is requested with no consumer, so this dropped item keeps the
                    // placeholder texture.
                    Game.assets().retrieve(path, null);
                }
            }
        }
    }

    private static void dropMoneyItem(final CCMapJob mapJob, final CCAbstractActionResult result) {
        // Zero or negative money changes drop nothing; the quantity carries the full amount.
        if (result.mMoneyChange > 0) {
            final MapItem mapItem = new MapItem();
            mapItem.mQuad = new TexturedQuad();
            mapItem.mQuad.setTexture(R.drawable.icon_addfunds_cash_2x);
            mapItem.mType = CCItemType.CCMoneyType;
            mapItem.mQuantity = result.mMoneyChange;
            mapItem.mLootDropKey = result.mDroppedItemKey;
            // Money and respect items carry loot id 0, since they are not store items.
            mapItem.mLootId = 0;
            drop(mapJob, mapItem);
        }
    }

    private static void dropRespectItem(final CCMapJob mapJob, final CCAbstractActionResult result) {
        // As with money, only a positive change produces a drop.
        if (result.mRespectChange > 0) {

            final MapItem mapItem = new MapItem();
            mapItem.mQuad = new TexturedQuad();
            mapItem.mQuad.setTexture(R.drawable.icon_respect_large);
            mapItem.mType = CCItemType.CCRespectType;
            mapItem.mQuantity = result.mRespectChange;
            mapItem.mLootDropKey = result.mDroppedItemKey;
            mapItem.mLootId = 0;
            drop(mapJob, mapItem);
        }
    }

    private static void drop(final CCMapJob mapJob, final MapItem mapItem) {

        // attempt to drop the item near the target
        final CCMapObject mapObject = mapJob.mJobTarget.get();
        if (mapObject == null) {
            return;
        }
        // The item is placed at the target's display position.
        mapItem.mQuad.setPosition(mapObject.mDisplayIsoX, mapObject.mDisplayIsoY, 0);
        mapItem.mX = mapObject.mDisplayIsoX;
        mapItem.mY = mapObject.mDisplayIsoY;
        // offset from the ground. Prevents multiple items from being rendered
        // onto the same spot of the ground
        mapItem.mGroundPlane = mapObject.mDisplayIsoY - (sRandom.nextInt() % 60);

        final CCMapCity city = CCMapCity.getInstance();
        // The item is kept in the area model's list and also added to its view, so that it is both
        // stored and drawn.
        city.mAreaModel.mMapItems.add(mapItem);
        GLEditor.addMapItem(city.mAreaModel.mAreaView, mapItem);
    }

}
