package jp.talveren.rpgplus.game.job;

import android.graphics.Bitmap;

import java.util.Random;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.activities.goals.GoalContainer;
import jp.talveren.rpgplus.activities.goals.GoalObserver;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.datamodel.CCGoal;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.datamodel.LocalGoalRequirement;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.model.graphics.MapItem;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.area.GLEditor;
import jp.talveren.rpgplus.services.assets.AssetConsumer;

/**
 * Class containing functionality to handle loot drops. Loot drops are created based on the result of a job.
 * 
 */
public class JobLootHandler {

    /**
     * Used to determine where lootdrops should be placed along the Y axis.
     */
    private static final Random random = new Random(Game.time().getCurrentTimeInMillis());

    /**
     * Places battle points from an attack job as a loot drop. This is only done when the player achieves at least one
     * battle point.
     * 
     * @param mapJob
     *            The job that was performed on the selected target and it's visual loot drop will be added to the
     *            target's surroundings.
     * @param result
     *            The results in which the battle points should be pulled from for the loot drop.
     */
    private static void dropBattlePoints(CCMapJob mapJob, AbstractActionResult result) {

        // Create the loot drop for battle point.
        if (result instanceof AbstractPvpResult) {
            AbstractPvpResult pvpResult = (AbstractPvpResult) result;

            // Only a gain produces a drop; a zero or negative battle point change places nothing.
            if (pvpResult.mAttackerBattlePointChange > 0) {
                MapItem item = new MapItem();
                item.mQuad = new TexturedQuad();
                item.mQuad.setTexture(R.drawable.battle_points);
                item.mType = MapItem.CCItemType.CCBattlePointType;
                item.mQuantity = pvpResult.mAttackerBattlePointChange;
                item.mLootDropKey = result.mDroppedItemKey;
                placeLootOnMap(mapJob, item);
            }
        }
    }

    /**
     * Places a lockbox item drop into the map when a job is performed and the result
     * contains a lockbox change while a lockbox event is active.
     * @param mapJob The job on the selected map object.
     * @param result The results in which the lockbox item drop is/is not found.
     */
    private static void dropLockboxLoot(CCMapJob mapJob, AbstractActionResult result) {
        if (result.mLockboxChange > 0) {
            LockboxEvent activeLockboxEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
            if (activeLockboxEvent != null) {
                // The lockbox item and ID are set on a clone, not on result, whose own loot fields
                // feed the ordinary item drop.
                AbstractActionResult lockboxResult = (AbstractActionResult) result.clone();
                lockboxResult.mLootItemID = activeLockboxEvent.mLockBoxItemID;
                lockboxResult.setLootPVE(activeLockboxEvent.mLockBoxItem);
                // Goes through dropItemLoot, so a lockbox drop also counts toward GetDropItem
                // goals for the lockbox item ID. It always uses the 2x store image.
                dropItemLoot(mapJob, lockboxResult, true);
            }
        }
    }

    /**
     * The main lootdrop function that will handle all types of lootdrops. (cash, items, etc)
     * 
     * @param mapJob
     *            The job that was performed on the selected target.
     * @param result
     *            The results in which the loot drops will be pulled from.
     */
    public static void dropLoot(CCMapJob mapJob, AbstractActionResult result) {
        // Each sub loot drop function has its own implementation.
        dropItemLoot(mapJob, result, false);
        // Each call appends its own MapItem at the target, so one job can show several drops. The
        // item drop uses the result's own loot fields; the lockbox and raid boss drops after it
        // use clones.
        dropMoney(mapJob, result);
        dropBattlePoints(mapJob, result);
        dropRespect(mapJob, result);
        dropLockboxLoot(mapJob, result);
        dropRaidBossToken(mapJob, result);
    }

    /**
     * Places an item as a loot drop onto the map and updates goals that require the dropped item.
     * 
     * @param mapJob
     *            The job that was performed on the selected target.
     * @param result
     *            The results in which the item drop could be attained.
     */
    private static void dropItemLoot(final CCMapJob mapJob, final AbstractActionResult result, final boolean forceLargeImage) {

        final int mLootItemID = result.mLootItemID;
        final Item mLootPVE = result.getLootPVE();

        // Item dropped by the building. If it dropped a valid
        // item then add it to the map.
        if (mLootItemID != 0) {

            // Goal progress is counted as soon as an item ID drops, before any texture lookup. It
            // happens even when getLootPVE() is null, in which case nothing is drawn.
            for (CCGoal goal : CCGoal.goalValues("individual")) {
                for (LocalGoalRequirement newGoal : goal.mRequirements) {
                    if (newGoal.mGoalRequirement.mType == GoalRequirement.Type.GetDropItem && newGoal.mGoalRequirement.mTargetId == mLootItemID
                            && !newGoal.mGoalRequirement.mIsCompleted) {
                        // Every matching, not yet completed GetDropItem requirement in every
                        // individual goal gains one per drop.
                        newGoal.mGoalRequirement.mNumCompleted++;

                        // Completed requirements are skipped above, so observers are notified
                        // once when mNumRequired is reached.
                        if (newGoal.mGoalRequirement.mNumCompleted >= newGoal.mGoalRequirement.mNumRequired) {
                            newGoal.mGoalRequirement.mIsCompleted = true;

                            GoalContainer container = new GoalContainer();
                            container.mGoal = goal;

                            // As with java.util.Observable, notifyObservers does nothing unless
                            // setChanged was called first.
                            GoalObserver.mGoalObserverable.setChanged();
                            GoalObserver.mGoalObserverable.notifyObservers(container);
                        }

                    }
                }
            }

            // Built before the texture is known; the anonymous consumer below finishes and places
            // this same final instance.
            final MapItem item = new MapItem(mLootPVE);

            // With no Item record, only the goal updates above take effect and no drop is placed.
            if (mLootPVE != null) {
                // Retrieve the item texture.
                String texturePath;
                if (forceLargeImage) {
                    texturePath = AssetUtils.getStoreItemImage2xPath(mLootPVE.mBaseCacheKey);
                } else {
                    texturePath = AssetUtils.getStoreItemImagePath(mLootPVE.mBaseCacheKey);
                }
                // A cached texture is loaded through the consumer, and the item is placed only in
                // onTextureLoaded. If the asset turns out to be unavailable, nothing is placed.
                if (Game.assets().contains(texturePath)) {

                    Game.assets().retrieveBitmap(texturePath, new AssetConsumer() {
                        @Override
                        public void onAssetLoaded(String path, Object data) {
                            onTextureLoaded(path, (Bitmap) data);
                        }

                        // Not an AssetConsumer override; only onAssetLoaded calls it, passing the
                        // asset path as the texture key.
                        public void onTextureLoaded(String key, Bitmap contents) {
                            item.mQuad = new TexturedQuad();
                            item.mQuad.setTexture(key);
                            item.mType = MapItem.CCItemType.CCLootType;
                            item.mQuantity = 1;
                            item.mLootDropKey = result.mDroppedItemKey;
                            placeLootOnMap(mapJob, item);
                        }

                        @Override
                        public void onAssetUnavailable(String path) {
                        }
                    });
                } else {
                    // Texture isn't already in the cache, just show a placeholder until it's downloaded
                    item.mQuad = new TexturedQuad();
                    item.mQuad.setTexture(R.drawable.question);
                    item.mType = MapItem.CCItemType.CCLootType;
                    item.mQuantity = 1;
                    item.mLootDropKey = result.mDroppedItemKey;
                    placeLootOnMap(mapJob, item);
                    // The download is requested with no consumer, and nothing here replaces this
                    // drop's placeholder texture.
                    Game.assets().retrieve(texturePath, null);
                }
            }
        }
    }

    /**
     * Places money as a loot drop onto the map when the job result contains a positive money change.
     * 
     * @param mapJob
     *            The job that was performed on the selected target.
     * @param result
     *            The source to get the money to drop.
     */
    private static void dropMoney(CCMapJob mapJob, AbstractActionResult result) {

        // Create the loot drop for money.
        if (result.mMoneyChange > 0) {

            MapItem item = new MapItem();
            item.mQuad = new TexturedQuad();
            item.mQuad.setTexture(R.drawable.cash);
            item.mType = MapItem.CCItemType.CCMoneyType;
            item.mQuantity = result.mMoneyChange;
            item.mLootDropKey = result.mDroppedItemKey;
            placeLootOnMap(mapJob, item);
        }
    }
    
    /**
     * Needs a positive token change and an active event with a token item. Like the lockbox drop,
     * it is placed from a clone with the 2x image and counts toward GetDropItem goals for the
     * token's ID.
     */
    private static void dropRaidBossToken(CCMapJob mapJob, AbstractActionResult result) {
    	if (result.raidBossTokenChange > 0) {
    		RaidBossEvent activeRaidBossEvent = RaidBossManager.getInstance().getRaidBossEvent();
    		if( activeRaidBossEvent != null && activeRaidBossEvent.mTokenItem != null){
    			AbstractActionResult bossResult = (AbstractActionResult) result.clone();
    			bossResult.mLootItemID = activeRaidBossEvent.mTokenItem.mId;
    			bossResult.setLootPVE(activeRaidBossEvent.mTokenItem);
    			dropItemLoot(mapJob, bossResult, true);
    		}
    	}
	}

    /**
     * Places lootdrop onto the map.
     * 
     * @param mapJob
     *            The job that was performed on the selected target.
     * @param item
     *            The item to be added to the map.
     */
    private static void placeLootOnMap(final CCMapJob mapJob, MapItem item) {
        // All drops from one job start at the target's display position; only the ground plane
        // differs between them.
        CCMapObject sourceObject = mapJob.mJobTarget.get();
        // MapItem (Visual Loot) is placed at the display position of the job target.
        item.mQuad.setPosition(sourceObject.mDisplayIsoX, sourceObject.mDisplayIsoY, 0);
        item.mX = sourceObject.mDisplayIsoX;
        // The ground plane below uses nextInt() % 60, which keeps the sign of nextInt(), so it
        // lands anywhere from 59 below to 59 above the target's Y.
        item.mY = sourceObject.mDisplayIsoY;

        // The ground plane is randomly offset from the target's Y position.
        item.mGroundPlane = sourceObject.mDisplayIsoY - (random.nextInt() % 60);
        // Place the item on the map.
        CCMapCity city = CCMapCity.getInstance();
        // Kept in the area model's item list and also handed to GLEditor for drawing.
        city.mAreaModel.mMapItems.add(item);
        GLEditor.addMapItem(city.mAreaModel.mAreaView, item);
    }

    /**
     * Places respect as a loot drop onto the map. The amount of respect is based off what the job result returns.
     * 
     * @param mapJob
     *            The job that was performed on the selected target.
     * @param result
     *            The result to gain the respect amount from.
     */
    private static void dropRespect(CCMapJob mapJob, AbstractActionResult result) {
        // Create the loot drop for respect.
        if (result.mRespectChange > 0) {
            MapItem item = new MapItem();
            item.mQuad = new TexturedQuad();
            item.mQuad.setTexture(R.drawable.icon_job_respect);
            item.mType = MapItem.CCItemType.CCRespectType;
            item.mQuantity = result.mRespectChange;
            item.mLootDropKey = result.mDroppedItemKey;
            placeLootOnMap(mapJob, item);
        }
    }
}
