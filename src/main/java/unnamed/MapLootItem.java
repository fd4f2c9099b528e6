package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.FloatingTextsView;

/**
 * A simple item to represent a loot drop
 */
public class MapLootItem extends MapObject {
	/**
	 * Loot Type
	 */
	public static enum LootType {CCMoneyType, CCRespectType, CCLootType, CCBattlePointType }
	
	/**
	 * Type of loot this is
	 */
	public LootType lootType;

	/**
	 * The value equivalent to the item in the classic CC style
	 */
	public int value;
	
	/**
	 *  The targetX and targetY are used to represent the location at which the object should stop animating towards
	 */
	public float targetX, targetY;
	
	/**
	 * Whether the faster animation step is used in update()
	 */
	public boolean isStarted = false;
	/**
	 * arrived to track whether the object has reached its target.
	 */
	public boolean isAnimatingToTarget, finished, arrived;
	
	/**
	 * currentX and currentY explain the objects current location and permanent location once pickup is complete.
	 * gravity represents how fast the object will fall, and velocityY how fast it will spring up from spawning.
	 */
	public float currentX, currentY, floorY, gravity, velocityY, velocityX;
	
	/**
	 * The Item instance for this map object. May be null
	 */
	public final Item item;
	
	/**
	 * Creates a new CCLootItem
	 * 
	 * @param item
	 *            The dropped item, may be null
	 */
	public MapLootItem(Item item) {
		super();
		// A fresh unseeded Random per item, so items created within the same clock value still
		// get their own velocityX.
		Random randomgen = new Random();
		gravity = -4;
		velocityY = 35;
		// we want a random direction (negative or not)
		velocityX = randomgen.nextInt(10) - 5;
		targetX = 0;
		targetY = 0;
		isStarted = false;
		this.item = item;
	}

	
	/**
	 * Creates a new MapLootItem without an item
	 */
	public MapLootItem() {
		this(null);
	}

	/**
	 * Picks this item up into the viewer's inventory
	 * 
	 * Removes this item from the area view, shows the pickup text and sound,
	 * and adds it back to the area view so it animates toward its target.
	 */
	public void pickUp(MapViewActivity mapViewActivity) {
		TutorialManager.INSTANCE.onLootActivate(this);

		// Set before the null checks, so the bounce stops even when the area view is unavailable.
		this.finished = true;
	
		GameHolder gameHolder = GameHolder.instance;
		if (gameHolder == null || gameHolder.map == null || gameHolder.map.mAreaView == null) {
			return;
		}
		
		// The item is taken out of the area view here. It is added back only when the activity and
		// the sprite are both present.
		gameHolder.map.mAreaView.objects.remove(this);

		final RPGCamera theCamera = GameServices.camera;
		
		// guard against a missing activity or sprite
		if (mapViewActivity != null && tileSprite != null) {

			FloatingTextsView textsView = mapViewActivity.floatingTexts;
			// guard against strange nullPointers
			List<String> textToShow = Arrays.asList("");
			List<Integer> colorToBeUsed = Arrays.asList(Color.GREEN);

			float screenX, screenY;
			switch (lootType) {
			case CCBattlePointType:
				// %2$s adds the plural: 1 gives "+1 Battle Point", 3 gives "+3 Battle Points".
				textToShow = Arrays.asList(String.format("+%1$s Battle Point%2$s",value,value>1?"s":""));
				GameServices.getDataStore().soundManager.play(SoundEffectKey.LOOT_PICKUP);
				break;
			case CCMoneyType:
				textToShow = Arrays.asList(String.format("+$%d", value));
				GameServices.getDataStore().soundManager.play(SoundEffectKey.PICKUP_MONEY);
				break;
			case CCRespectType:
				textToShow = Arrays.asList(String.format("+%d Valor", value));
				GameServices.getDataStore().soundManager.play(SoundEffectKey.PICKUP_RESPECT);
				break;
			case CCLootType:
				GameServices.getDataStore().soundManager.play(SoundEffectKey.LOOT_PICKUP);

				if (item == null) {
					textToShow = Arrays.asList("+Unknown Item!");
				} else {
					textToShow = Arrays.asList(String.format("+%s", item.mName));
				}
				break;
			}

			if (textToShow.size() > 0 && textToShow.get(0).length() > 0) {

				PointF spriteCenter = tileSprite.getScreenCenter(theCamera);
				// Without a sprite center, the screen point is computed from currentX and
				// currentY.
				if (spriteCenter == null) {
					screenX = TileMath.worldXToPixel(currentX, theCamera);
					screenY = TileMath.worldYToPixel(currentY, theCamera);

				} else {
					screenX = spriteCenter.x;
					screenY = spriteCenter.y;
				}

				textsView.addTexts(textToShow, colorToBeUsed, (int) screenX, (int) screenY, FloatingTextsView.AnimationType.GOING_UP);
			}
			
			new PointF(theCamera.mZoom,
					theCamera.mZoom);
			// Moves the position to screen space. For example, zoom 2, mX 100 and currentX 30 give
			// 160. updatePosition reverses this.
			currentX = (currentX * theCamera.mZoom) + theCamera.mX;
			currentY = (currentY * theCamera.mZoom) + theCamera.mY;

			this.tileSprite.setPositionRealWorld(currentX, currentY, 0);
			// The fixed screen target that the pickup animation moves toward.
			targetX = 10.0F;
			targetY = 310.0F;
			
			isAnimatingToTarget = true;
			arrived = false;
			// Re-added with isAnimatingToTarget set, so update() takes the target branch on the
			// following frames.
			GameHolder.instance.map.mAreaView.objects.add(this);
		}
	}

	/**
	 * Update the objects x,y to position on the screen. We compensate for the camera's current X,Y offsets and chrome height. 
	 * @param x Current object X position in world space. _NOT_ pixel or x,y offset.
	 * @param y Current object Y position in world space. _NOT_ pixel or x,y offset.
	 */
	public void updatePosition(float x, float y) {
		final RPGCamera theCamera = GameServices.camera;
		float vertZoom = RPGPlusApplication.sTop - theCamera.mY;
		float zoom = theCamera.mZoom;
		// The x works out to (x + sLeft - mX) / zoom. sTop cancels out of the y, which becomes (y
		// - mY) / zoom. For example, y 310, mY 10 and zoom 2 give 150.
		float horizZoom = (RPGPlusApplication.sLeft - theCamera.mX) / zoom;
		float vertWorld =  (RPGPlusApplication.sTop - y)/zoom;
		
		float theX = horizZoom + (x / zoom);
		float theY = (vertZoom / zoom) - vertWorld;
		
		this.tileSprite.setPositionRealWorld(theX, theY, 0);
	}

	/** 
	 * Advances the drop and pickup animations by one frame.
	 */
	public void update() {

		if (isStarted) {
			if (isAnimatingToTarget)  {
				// Each fast frame closes 2/5 of the remaining gap. At 100 away, 60 remain; the
				// slow branch leaves 90.
				currentX += (((targetX - currentX) / 5) * 2);
				currentY += (((targetY - currentY) / 5) * 2);
				updatePosition(currentX, currentY);
				// Has the item reached it's target?
				if (Math.abs(targetX - currentX) < 5 && Math.abs(targetY - currentY) < 5) {
					arrived = true;
				}
			} else if (!isAnimatingToTarget && !finished) {

				// The started branch steps at twice the rate; the unstarted branch steps at 0.75.
				velocityY += gravity*2;
				currentY += velocityY*2;
				currentX += velocityX*2;
	
				// the ground (floor) should defy our velocity (even in the Y direction)
				if (currentY < floorY) {
					// Bounce: clamp to the floor, damp horizontal speed by 0.75, reverse the
					// vertical speed and keep 60%. For example, landing at -20 leaves 12.
					currentY = floorY;
					velocityX *= .75;
					velocityY *= -1;
					velocityY *= .60;
					// This tests the signed speed after the bounce (below 4). The slower branch
					// tests the magnitude below 2.
					if (velocityY < 4) {
						TutorialManager.INSTANCE.onLootDrop(this);
						finished = true;
					}
				}
				this.tileSprite.setPositionRealWorld(currentX, currentY, 0);
			}
		} else {   
			if (isAnimatingToTarget)  {
				currentX += (((targetX - currentX) / 5) * .5);
				currentY += (((targetY - currentY) / 5) * .5);
				updatePosition(currentX, currentY);
				//double check that they're close enough on both axies.
				if (Math.abs(targetX - currentX) < 5 && Math.abs(targetY - currentY) < 5) {
					arrived = true;
				}
			} else if (!isAnimatingToTarget && !finished) {

				velocityY += gravity*.75;
				currentY += velocityY*.75;
				currentX += velocityX*.75;

				// the ground (floor) should defy our velocity (even in the Y direction)
				if (currentY < floorY) {
					currentY = floorY;
					velocityX *= .75;
					velocityY *= -1;
					velocityY *= .60;
					if (Math.abs(velocityY) < 2) {
						TutorialManager.INSTANCE.onLootDrop(this);
						finished = true;
					}
				}
				this.tileSprite.setPositionRealWorld(currentX, currentY, 0);
			} else {
				
				// For a resting item, the sprite is placed only while it still sits at the origin.
				if (this.tileSprite.positionX == 0 && this.tileSprite.positionY == 0) {
					this.tileSprite.setPositionRealWorld(currentX, currentY, 0);
				}
			}
		}
	}

	@Override
	public boolean contains2(float x, float y) {
		boolean retval = false;
		if (tileSprite != null) {
			// Strict bounds: points on the edge miss. The test expects top to be above bottom.
			if (x > tileSprite.left && x < tileSprite.right &&
			    y > tileSprite.bottom && y < tileSprite.top) {
				retval = true;
			}
		}
		return retval;
	}
}
