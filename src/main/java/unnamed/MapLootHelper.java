package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.GoalContainer;
import jp.talveren.rpgplus.common.model.json.LocalGoalRequirement;
import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapLootHelper {

	public static final String TAG = "oR";

	/**
	 * Seeded once from the game clock when the class loads, and shared by every loot item placed
	 * here.
	 */
	public static final Random random = new Random(GameServices.messageCenter.nowMillis());
	
	/**
	 * Positions a CCLootItem
	 * @param item the item to position
	 */
	public static void positionLootItem(JobData job, MapLootItem item) {

		// The loot starts at the job's object; once that object is gone there is nowhere to drop it.
		MapObject areaEffectObject = job.areaRef.get();
		if (areaEffectObject == null) {
			return;
		}

		item.tileSprite.setPositionRealWorld(areaEffectObject.x, areaEffectObject.y, 0);
		item.currentX = areaEffectObject.x;
		item.currentY = areaEffectObject.y;
		// nextInt() can be negative, and Java's % keeps the dividend's sign, so the offset is
		// -59..59. For example, a value of -125 gives -5, so floorY = currentY + 5.
		item.floorY = item.currentY - (random.nextInt() % 60);
		AreaViewHelper.addLoot(item, GameHolder.instance.map.mAreaView);
	}

	/**
	 * Picks up the oldest loot items when the area view holds more than 50 items.
	 */
	public static void pruneExcessMapItems(Activity activity) {
		List<MapLootItem> allItems = GameHolder.instance.map.mAreaView.objects;
		int numItems = allItems.size();

		// Pruning only happens from a MapViewActivity. From any other activity the list may stay
		// above 50.
		if (activity instanceof MapViewActivity) {
			MapViewActivity mapViewActivity = (MapViewActivity) activity;
			if (numItems > 50) {
				String tag = TAG;
				String message = "Picking up excess mapItems! Number of Items: " + numItems + ", Size Limit: 50";

				// For example, 57 items means 7 pickUp calls, starting at the front of the list.
				int numToRemove = numItems - 50;
				List<MapLootItem> oldest = new ArrayList<MapLootItem>(allItems.subList(0, numToRemove));
				for (int i = 0; i < numToRemove; i++) {
					oldest.get(i).pickUp(mapViewActivity);
				}
			}
		}

	}


	/**
	 * Handles the Loot resulting from a battle
	 * Updates any {@link Goal} that was completed by dropping an {@link Item}
	 * Creates new MapLootItem and asynchronously loads the associated Bitmap and sets it to the Sprite
	 * @param job the job whose area the loot dropped in
	 * @param batResult result values
	 * @param drawRetina whether to use the retina image
	 */
	public static void handleLootResult(JobData job, AbstractActionResult batResult, boolean drawRetina) {


		int droppedItemId = batResult.mLootItemID;
		final Item droppedItem = batResult.getLootPVE();

		// A zero loot id means nothing dropped; no goals are updated and no loot appears.
		if (droppedItemId != 0) {// it's a real item id



			// Count the drop toward individual goals that require this item
			Collection<Goal> individualIdGoals = Goal.getGoals("individual");
			// Goals are counted before the null item check below, so a drop with an id but no Item
			// still advances them.
			for (Goal goal : individualIdGoals) {
				for (LocalGoalRequirement req : goal.requirements) {
					GoalRequirement goalRequirement = req.mGoalRequirement;
					if (goalRequirement.mType == GoalRequirement.Type.GetDropItem && goalRequirement.mTargetId == droppedItemId
							&& !goalRequirement.mIsCompleted) {

						goalRequirement.mNumCompleted++;

						// Completed requirements are skipped above, so observers are notified
						// once when mNumRequired is reached.
						if (goalRequirement.mNumCompleted >= goalRequirement.mNumRequired) {

							goalRequirement.mIsCompleted = true;
							GoalContainer gc = new GoalContainer();
							gc.mGoal = goal;
							CityGoals.mGoalObserverable.setChanged();
							CityGoals.mGoalObserverable.notifyObservers(gc);

						}
					}
				}		
			}

			final MapLootItem lootItem = new MapLootItem(droppedItem);

			// This should never happen
			if (droppedItem == null) {
				String tag = TAG;
				return;
			}

			String itemImageFile;
			if (drawRetina) {
				itemImageFile = ImagePaths.storeItemRetinaPath(droppedItem.mBaseCacheKey);		
			} else {
				itemImageFile = ImagePaths.storeItemPath(droppedItem.mBaseCacheKey);
			}

			// With the image cached, CCLootAssetConsumer receives the bitmap together with the
			// loot item and the job.
			if (GameServices.getAssetStore().contains(itemImageFile)) {
				GameServices.getAssetStore().retrieveBitmap(itemImageFile, new CCLootAssetConsumer(lootItem, batResult, job));
			} else {
				// Without a cached image, the loot uses the soldier icon and value 1 and is placed
				// right away. The fetch below has no consumer, so this item keeps the icon.
				lootItem.tileSprite = new TexturedQuad();
				lootItem.tileSprite.loadTexture(R.drawable.icon_soldier_large);
				lootItem.lootType = MapLootItem.LootType.CCLootType;
				lootItem.value = 1;
				String mDroppedItemKey = batResult.mDroppedItemKey;      

				MapLootHelper.positionLootItem(job, lootItem);
				// Request the image from the asset store
				GameServices.getAssetStore().retrieve(itemImageFile, null);
			}

		}
	}
}
