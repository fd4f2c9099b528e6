/*
 * A loot pickup that falls onto the map, bounces to rest and, once collected, flies toward a fixed
 * screen spot. update runs each frame in one of three modes: falling under gravity with damped
 * bounces, resting, or collecting, where it eases toward the destination until within 5 units and
 * then sets mFinished. activate removes the item from the city's area model and view, shows a
 * label and plays a sound by type, converts its position to screen units and registers it with the
 * view's animating set. With mOldDevice set, steps are larger.
 */
package jp.talveren.rpgplus.game.model.graphics;

import android.graphics.PointF;

import java.util.Random;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.media.Sound;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.game.util.IsoMath;
import jp.talveren.rpgplus.model.area.GLEditor;
import jp.talveren.rpgplus.common.model.graphics.RPGCamera;

/**
 * Map item is a physics-based texture-mapped sprite that is part of the game world
 * and can be picked up.
 */
public class MapItem extends CCMapObject {

	/**
	 * Represents items
	 */
	public enum CCItemType {
		CCMoneyType,
		CCRespectType,
		CCLootType,
		CCCollectType,
		CCBattlePointType;
	}

	/**
	 * These hold map camera units while falling and screen units after pickup.
	 */
	public float mX, mY;
	public float mDestinationX, mDestinationY;
	public CCItemType mType;
	public float mYVelocity, mXVelocity;
	public float mGravity;
	public boolean mResting, mCollecting, mFinished;
	public float mGroundPlane;
	public int mQuantity;
	public boolean mArrowize;
	public String mLootDropKey;
	/**
	 * May be null, in which case the pickup label reads "+Unknown Item!".
	 */
	private final Item mLootItem;

	public boolean mOldDevice = false;

	public MapItem(Item lootItem) {
		// The generator is unseeded, so items created in the same millisecond still get their own
		// sideways velocity.
		Random rand = new Random();
		mGravity		= -4.0f;
		mYVelocity		= 35.0f; // initial speed up
		// nextInt(10) - 5 gives a whole number from -5 to 4.
		mXVelocity		= rand.nextInt(10) -5;
		mDestinationX = mDestinationY = 0.0f;
		mOldDevice = false;
		mLootItem = lootItem;
	}

	public MapItem() {
		this(null);
	}

	@Override
	public void activate() {
		// Only the overload taking the activity works, because pickup needs it for the label; this
		// form always throws.
		throw new IllegalAccessError("This method should never be used");
	}

	public void activate(MapViewActivity mapViewActivity) {
		Tutorial.getInstance().onLootActivate(this);
		mResting = true;
		collectItemAndHide(mapViewActivity);
	}

	@Override
	public boolean contains(float x, float y) {
		boolean found = false;

		// Check the bottom bounds
		if (mQuad != null) {
			// The comparisons are strict, so a point exactly on an edge misses, and with no quad
			// nothing matches.
			if (x > mQuad.mBLeft && x < mQuad. mBRight &&
					y > mQuad.mBBottom	&& y < mQuad.mBTop) {
				found = true;
			}
		}

		return found;
	}

	public void update() {

		if (mOldDevice) {
			if (mCollecting) {
				// Covers 2/5 of the remaining gap each frame (a gap of 100 gives a step of 40),
				// while the other path covers 1/10.
				mX += ((mDestinationX-mX)/5) * 2;
				mY += ((mDestinationY-mY)/5) * 2;


				setGlPositionByIdealScreen(mX, mY);

				if (Math.abs(mDestinationX-mX) < 5 && Math.abs(mDestinationY-mY) < 5) {
					mFinished = true;
				}
			} else if (!mCollecting && !mResting) {
				// Velocity changes before position, so the first step from speed 35 gives 27 and
				// moves 54.
				mYVelocity += mGravity * 2;
				mY += mYVelocity * 2;
				mX += mXVelocity * 2;
				// On landing, vertical speed flips and keeps 60% and sideways speed keeps 75%; the
				// item rests once the rebound is below 4.
				if (mY < mGroundPlane) {
					mY = mGroundPlane;
					mXVelocity *= 0.75;
					mYVelocity *= -1;
					mYVelocity *= 0.60;
					if (mYVelocity < 4) {
						Tutorial.getInstance().onLootDrop(this);
						mResting = true;
					}
				}
				mQuad.setPosition(mX, mY, 0.0f);
			}
		} else {
			if (mCollecting) {
				mX += ((mDestinationX-mX)/5) * 0.5;
				mY += ((mDestinationY-mY)/5) * 0.5;

				setGlPositionByIdealScreen(mX, mY);

				if (Math.abs(mDestinationX-mX) < 5 && Math.abs(mDestinationY-mY) < 5) {
					mFinished = true;
				}
			} else if (!mCollecting && !mResting) {
				mYVelocity += mGravity * 0.75;
				mY += mYVelocity * 0.75;
				mX += mXVelocity * 0.75;
				if (mY < mGroundPlane) {
					mY = mGroundPlane;
					mXVelocity *= 0.75;
					mYVelocity *= -1;
					mYVelocity *= 0.60;
					// This rest test uses absolute speed: a landing at speed 3 rebounds at 1.8 and
					// rests.
					if (Math.abs(mYVelocity) < 2) {
						Tutorial.getInstance().onLootDrop(this);
						mResting = true;
					}
				}
				mQuad.setPosition(mX, mY, 0.0f);
			} else {

				// A resting quad is placed only while it still sits at (0, 0).
				if (mQuad.mX == 0 && mQuad.mY == 0) {
					mQuad.setPosition(mX, mY, 0.0f);
				}

			}
		}
	}

	protected void collectItemAndHide(MapViewActivity mapViewActivity) {
		CCMapCity city = CCMapCity.getInstance();

		// Removal comes before the animation, which adds the item back to the view's animating
		// set.
		city.mAreaModel.mMapItems.remove(this);
		GLEditor.removeMapItem(city.mAreaModel.mAreaView, this);

		performPickUpAnimation(mapViewActivity);
	}

	protected void performPickUpAnimation(MapViewActivity mapViewActivity) {
		RPGCamera camera = RPGCamera.getInstance();

		if (mapViewActivity != null) {
			// A one-element array suits addFloatingText, and the empty default shows no label for
			// uncased types such as the collect type.
			String[] messages = {""};
			// Quantity labels
			switch (mType) {
			case CCMoneyType:
				messages[0] = String.format("+$%d", mQuantity);
				Game.device().play(Sound.PICKUP_MONEY);
				break;
			case CCBattlePointType:
				messages[0] = String.format("+%1$s Battle Point%2$s", mQuantity, (mQuantity > 1) ? "s" : "");
				Game.device().play(Sound.LOOT_PICKUP);
				break;
			case CCRespectType:
				messages[0] = String.format("+%d Valor", mQuantity);
				Game.device().play(Sound.PICKUP_RESPECT);
				break;
			case CCLootType:
				Game.device().play(Sound.LOOT_PICKUP);
				if (mLootItem == null) {
					messages[0] = "+Unknown Item!";
				} else {
					messages[0] = String.format("+%s", mLootItem.mName);
				}
				break;
			default:
				break;
			}

			if (messages[0].length() > 0) {
				int[] colors = {0xff00ff00};
				PointF position = mQuad.getCenterPixels(camera);
				// When the quad gives no pixel centre, the item's own coordinates are projected
				// instead.
				if (position == null) {
					// get a rough estimate
					position = new PointF(IsoMath.projectFromCameraToPixelX(mX, camera), IsoMath.projectFromCameraToPixelY(mY, camera) );
				}
				mapViewActivity.floatingTexts.addFloatingText(messages, colors, (int)position.x, (int)position.y, 1);
			}
		}

		// Converts camera units to screen units so the flight starts where the item was seen; for
		// example, x 100, zoom 2 and camera x 50 give 250.
		mQuad.mScale = new PointF(camera.mZoom, camera.mZoom);
		mX = mX * camera.mZoom + camera.mX;
		mY = camera.mY  + mY * camera.mZoom;

		mQuad.setPosition( mX, mY, 0.0f);

		mDestinationX = 10;
		mDestinationY = 310;

		mCollecting = true;
		mFinished = false;

		GLEditor.addAnimating(CCMapCity.getInstance().mAreaModel.mAreaView, this);

	}

	protected void setGlPositionByIdealScreen(float idealX, float idealY) {
		RPGCamera camera = RPGCamera.getInstance();

		// transform ideal screen units into GL screen units
		final float xOffset = (RPGPlusApplication.sTop - camera.mY) / camera.mZoom;
		final float yOffset = (RPGPlusApplication.sLeft - camera.mX) / camera.mZoom;
		final float scaledY = (RPGPlusApplication.sTop - idealY) / camera.mZoom;
		idealX = idealX / camera.mZoom;
		mQuad.setPosition(idealX + yOffset, (xOffset - scaledY), 0.0f);
	}

}
