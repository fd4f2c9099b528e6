/*
 * A loot drop on the map that falls, bounces and settles, then flies to a fixed screen point when
 * picked up. Each frame, update() either runs the gravity arc, where ground hits damp the velocity
 * until the drop rests and the Tutorial is told, or, while collecting, eases the drop toward its
 * destination until it is within 5 pixels and mFinished is set. activate(parent) removes the drop
 * from the area model and view, records the player changes and sends a "pick_up_item" command. It
 * then starts the pick-up animation, with floating text and a sound, which converts the position
 * to screen space. mOldDevice selects larger step constants.
 */
package com.lorsarix.crimecity.game.model.graphics;

import android.graphics.Color;
import android.graphics.PointF;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.media.Sound;
import com.lorsarix.crimecity.util.IsoMath;

import java.util.ArrayList;
import java.util.Random;

public class MapItem extends CCMapObject implements CommandProtocol {

	public enum CCItemType {
		CCMoneyType, CCRespectType, CCLootType, CCCollectType
	}

	public int mLootId = 0;
	public boolean mResting;

	public float mGravity;
	public float mYVelocity;
	public float mXVelocity;
	public float mDestinationX;
	public float mDestinationY;

	public float mX;
	public float mY;
	public int mQuantity;
	public CCItemType mType;
	public float mGroundPlane;
	public boolean mArrowize;
	public String mLootDropKey;

	public boolean mCollecting;
	public boolean mFinished;

	public boolean mOldDevice;

	public MapItem() {
		// Unseeded, so items created in the same millisecond still get their own X velocity.
		// The range is -5 to 4.
		Random rand = new Random();
		mGravity = -4f;
		mYVelocity = 35f;
		mXVelocity = rand.nextInt(10) - 5;
		mDestinationX = 0;
		mDestinationY = 0;
		mOldDevice = false;
	}

	public void update() {

		// This branch takes larger steps per frame. While collecting, it moves 40% of the
		// remaining gap (100 px becomes 60, then 36), against 10% on the other branch.
		if (mOldDevice) {

			if (mCollecting) {

				// move towards the inventory button
				mX += ((mDestinationX - mX) / 5) * 2;
				mY += ((mDestinationY - mY) / 5) * 2;

				setGlPositionByIdealScreen(mX, mY);

				// if we're nearly at the destination, we're finished
				if (Math.abs(mDestinationX - mX) < 5 && Math.abs(mDestinationY - mY) < 5) {
					mFinished = true;
				}
			} else if (!mCollecting && !mResting) {

				// update for gravity
				mYVelocity = mYVelocity + 2 * mGravity;
				mY += 2 * mYVelocity;
				mX += 2 * mXVelocity;

				// reflect at ground plane
				if (mY < mGroundPlane) {
					mY = mGroundPlane;
					mXVelocity *= .75;
					mYVelocity *= -1;
					mYVelocity *= .6;

					if (mYVelocity < 4) {
						Tutorial.getInstance().onLootDrop(this);
						mResting = true;
					}
				}

				mQuad.setPosition(mX, mY, 0);
			}
		} else {
			if (mCollecting) {

				// move towards the inventory button
				mX += (((mDestinationX - mX) / 5) * .5);
				mY += (((mDestinationY - mY) / 5) * .5);

				setGlPositionByIdealScreen(mX, mY);

				// if we're nearly at the destination, we're finished
				if (Math.abs(mDestinationX - mX) < 5 && Math.abs(mDestinationY - mY) < 5) {
					mFinished = true;
				}
			} else if (!mCollecting && !mResting) {

				// update for gravity
				mYVelocity = (float) (mYVelocity + mGravity * .75);
				mY += (mYVelocity * .75);
				mX += (mXVelocity * .75);

				// reflect at ground plane
				if (mY < mGroundPlane) {
					mY = mGroundPlane;
					mXVelocity *= .75;
					mYVelocity *= -1;
					mYVelocity *= .6;

					// This uses the absolute value with a threshold of 2. For example, hitting at
					// -3 gives +1.8 and the drop rests.
					if (Math.abs(mYVelocity) < 2) {
						Tutorial.getInstance().onLootDrop(this);
						mResting = true;
					}
				}

				mQuad.setPosition(mX, mY, 0);

				// final resting position
				// not moving in resting mode
			} else if (mQuad.mX == 0 && mQuad.mY == 0) {
				mQuad.setPosition(mX, mY, 0);
			}
		}
	}

	@Override
	public void activate() {
		// Only activate(parent) may be used, since the pick-up needs the activity to show floating
		// text.
		throw new IllegalAccessError("This method should never be used");
	}

	public void activate(MapViewActivity parent) {
		Tutorial.getInstance().onLootActivate(this);
		// Marking the drop as resting stops the gravity branch of update() from moving it again.
		mResting = true;
		collectItemAndHide(parent);
	}

	@Override
	public boolean contains(float xf, float yf) {
		if (mQuad != null) {
			// The bounds test uses strict comparisons, so a point exactly on the quad's edge does
			// not count as a hit.
			if (xf > mQuad.mBLeft && xf < mQuad.mBRight && yf > mQuad.mBBottom && yf < mQuad.mBTop) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	protected void collectItemAndHide(MapViewActivity parent) {
		CCMapCity mapCity = CCMapCity.getInstance();
		// The drop leaves the model and view before the command is built, whatever the command's
		// outcome.
		mapCity.mAreaModel.mMapItems.remove(this);
		GLEditor.removeMapItem(mapCity.mAreaModel.mAreaView, this);
		CCLocalPlayerChanges changes = new CCLocalPlayerChanges();

		String itemType = null;
		int itemQty = 0;
		Integer itemId = null;

		// Money sends no item id, while respect and loot send mLootId. CCCollectType falls to
		// default, leaves itemType null, and so sends no command and plays no animation.
		switch (mType) {
		case CCMoneyType:
			itemType = "money";
			itemQty = mQuantity;
			changes.mMoney += mQuantity;
			break;
		case CCRespectType:
			itemType = "respect";
			itemQty = mQuantity;
			itemId = mLootId;
			changes.mRespect += mQuantity;
			break;

		case CCLootType:
			itemType = "item";
			itemQty = mQuantity;
			itemId = mLootId;
			changes.mItemQuantityDeltas.put(itemId, itemQty);
			break;
		default:
			break;
		}
		
		// issue command!
		if (itemType != null) {
			ArrayList<Object> params = new ArrayList<Object>();
			// Items Collection Key, Item Type (money, respect, item, etc), quantity, item identifier
			params.add(mLootDropKey);
			params.add(itemType);
			params.add(itemQty);
			if (itemId != null) {
				params.add(itemId);
			}
			
			// The comma-joined key, type, quantity and loot id go along with the command, and this
			// drop is passed as its CommandProtocol.
			new CCCommand("pick_up_item", "profile.profile", params, changes, true, false,
					mLootDropKey + "," + itemType + "," + itemQty + "," + mLootId, this);
			performPickUpAnimation(parent);
		}
	}

	protected void performPickUpAnimation(MapViewActivity parent) {

		CCCamera camera = CCCamera.getInstance();

		if (parent != null) {
			// addFloatingText takes arrays of lines and colours, so one green line is wrapped in
			// single-element arrays.
			String[] line = new String[1];
			int[] color = new int[1];
			line[0] = "";
			color[0] = Color.GREEN;
			switch (mType) {
			case CCMoneyType:
				line[0] = String.format("+$%d", mQuantity);
				Game.sounds().play(Sound.PICKUP_MONEY);
				break;
			case CCRespectType:
				line[0] = String.format("+%d Valor", mQuantity);
				Game.sounds().play(Sound.PICKUP_RESPECT);
				break;
			case CCLootType:
				Item item = Game.data().get(Item.class, mLootId);
				Game.sounds().play(Sound.LOOT_PICKUP);
				if (item == null) {
					line[0] = "+Unknown Item!";
				} else {
					line[0] = String.format("+%s", item.mName);
				}
				break;
			default:
				break;
			}
			if (line[0].length() > 0) {
				PointF pLocation = mQuad.getCenterPixels(camera);
				// If the quad cannot give its pixel centre, the stored position is projected
				// through the camera instead.
				if (pLocation == null) {
					pLocation = new PointF(IsoMath.projectFromCameraToPixelX(mX, camera),
							IsoMath.projectFromCameraToPixelY(mY, camera));
				}
				parent.mFloatingTextsViewFloating.addFloatingText(line, color, (int) pLocation.x, (int) pLocation.y, 1);
			}
		}

		// change the scale for the camera
		mQuad.mScale = new PointF(camera.mZoom, camera.mZoom);

		// add it as an animating item
		mX = (mX * camera.mZoom) + camera.mX;
		// This converts the world position to screen space, so the collecting branch eases in
		// screen pixels. For example, zoom 2, camera x 50 and mX 100 give 250.
		mY = (mY * camera.mZoom) + camera.mY;
		mQuad.setPosition(mX, mY, 0);

		// The destination is a fixed screen point that setGlPositionByIdealScreen maps back to
		// world space on each frame.
		mDestinationX = 10;
		mDestinationY = 310;

		// The collecting flag must be set before the drop is registered as animating, so update()
		// takes the collecting branch from its first frame.
		mCollecting = true;
		mFinished = false;
		GLEditor.addAnimating(CCMapCity.getInstance().mAreaModel.mAreaView, this);
	}

	@Override
	public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
		
	}

	@Override
	public void onCommandSuccess(CCCommandResponse response) {
		
	}

	protected void setGlPositionByIdealScreen(float xf, float yf) {
		CCCamera camera = CCCamera.getInstance();

		// This undoes the screen conversion done in the pick-up animation: x becomes (x -
		// camera.mX) / zoom and y becomes (y - camera.mY) / zoom. For example, 250 with camera x
		// 50 and zoom 2 returns to 100.
		float windowTop = (CrimeCityApplication.sTop - camera.mY) / camera.mZoom;
		float windowLeft = (CrimeCityApplication.sLeft - camera.mX) / camera.mZoom;

		float displaceYfromTop = (CrimeCityApplication.sTop - yf) / camera.mZoom;
		float displaceXfromLeft = xf / camera.mZoom;

		mQuad.setPosition(windowLeft + displaceXfromLeft, windowTop - displaceYfromTop, 0);
	}
}
