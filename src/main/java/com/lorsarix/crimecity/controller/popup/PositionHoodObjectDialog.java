/*
 * Menu shown while a hood object is being placed, offering reject, rotate and accept. Accepting or
 * rejecting reports the target to the edit listener and returns the map controller to the Hood
 * state, while rotating leaves the dialog open. A static weak reference remembers the most
 * recently constructed instance for callers elsewhere without keeping it alive.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.View;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.controller.HoodLayoutErrorDialog;
import com.lorsarix.crimecity.controller.MapViewController;
import com.lorsarix.crimecity.datamodel.PlayerMapObject;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.PlayerAreaEditListener;
import com.lorsarix.crimecity.media.Sound;
import com.lorsarix.crimecity.util.ViewUtil;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;

public class PositionHoodObjectDialog extends DialogView implements View.OnClickListener {
	/**
	 * Weak so a dismissed dialog can still be garbage collected; it is overwritten by each new
	 * instance.
	 */
	private static WeakReference<PositionHoodObjectDialog> sLastInstance;
	private final PlayerMapObject mTarget;
	private final MapViewController mController;
	private final MapViewActivity mActivity;
	private final PlayerAreaEditListener mEditListener;
	/**
	 * Read by onBackPressed in place of the base class's own cancel handling, and kept in step by
	 * setCancelable.
	 */
	private boolean mCancelable = true;

	public PositionHoodObjectDialog(PlayerMapObject target, MapViewController controller, MapViewActivity activity, PlayerAreaEditListener listener) {
		super(R.layout.hood_move_menu, activity);
		mTarget = target;
		mController = controller;
		mActivity = activity;
		mEditListener = listener;

		findViewById(R.id.building_move_reject_button).setOnClickListener(this);
		findViewById(R.id.building_rotate_button).setOnClickListener(this);
		findViewById(R.id.building_move_accept_button).setOnClickListener(this);

		sLastInstance = new WeakReference<PositionHoodObjectDialog>(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.building_move_reject_button:
			// The reject button is ignored entirely while the tutorial is running, whatever
			// mCancelable says.
			if (!Tutorial.getInstance().isProgressing()) {
				dismiss();
				mEditListener.onRejectEdit(mTarget);
				mController.transitionTo(MapViewController.State.Hood);
			}
			break;
		case R.id.building_rotate_button:
			mTarget.rotate();
			break;
		case R.id.building_move_accept_button:
			// The placement sound plays on every accept press, including one that is then refused
			// because of a collision.
			Game.sounds().play(Sound.PLACE_BUILDING);
			if (mTarget.isColliding()) {
				// A colliding placement leaves this menu open and the target unsaved, so the
				// player can keep moving or rotating it.
				new HoodLayoutErrorDialog(mActivity).show();
			} else {
				dismiss();
				mEditListener.onAcceptEdit(mTarget);
				// Runs after the listener has accepted the edit, once the position is final.
				mTarget.updateImage(false);
				mController.transitionTo(MapViewController.State.Hood);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// When cancelable, Back behaves like the reject button; otherwise it is passed to the
		// tutorial only while one is running and is ignored in any other case.
		if (mCancelable) {
			dismiss();
			mEditListener.onRejectEdit(mTarget);
			mController.transitionTo(MapViewController.State.Hood);
		} else {
			if (Tutorial.getInstance().isProgressing()) {
				Tutorial.getInstance().onBackPressed(mActivity);
			}
		}
	}

	public static PositionHoodObjectDialog getLastInstance() {
		// Returns null both when no instance was ever created and when the last one has been
		// collected.
		return sLastInstance == null ? null : sLastInstance.get();
	}

	@Override
	public void setCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		this.mCancelable = cancelable;

		final View view = findViewById(R.id.building_move_reject_button);
		// Also greys out the reject button so its state matches whether Back may cancel the
		// placement.
		ViewUtil.enableView(view, cancelable);
	}
}
