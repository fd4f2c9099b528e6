/*
 * Action popup for a placed prop, offering move, sell and close. While it is open, hood expansion
 * and object selection on the controller are switched off and, outside the tutorial, the rest of
 * the activity is disabled and dimmed. Every dismissal re-enables expansion, undoes the dimming
 * under the same tutorial check and clears the controller's selection. Selling hands this dialog
 * to PlayerObjectSellDialog, which closes it once the sale completes.
 */
package com.lorsarix.crimecity.controller.popup;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.controller.MapViewController;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.model.CCMapPlayerProp;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import jp.talveren.modernwar.R;

public class PropDialog extends DialogView implements View.OnClickListener {

	private HoodController mController;
	private CCMapPlayerProp mPlayerProp;
	private MapViewActivity mActivity;

	public PropDialog(HoodController controller, MapViewActivity activity, CCMapPlayerProp playerProp) {
		super(R.layout.hood_prop_menu, activity);
		mController = controller;
		// Expansion is turned back on only in dismiss, so each path that closes the popup must go
		// through it.
		mController.mExpansionEnabled = false;
		mActivity = activity;
		mPlayerProp = playerProp;

		initViews();
		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			public void run() {
				final ImageButton backButton = (ImageButton)findViewById(R.id.close_prop_popup_button);
				useTouchDelegate(backButton, parent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_prop_popup_button:
			dismissAndUnselect();
			break;
		case R.id.prop_move_button:
			// Selection is re-enabled before entering HoodLayout so the prop can be dragged; the
			// prop is not unselected because it stays the object being moved.
			mController.setObjectSelectEnabled(true);
			mController.transitionTo(MapViewController.State.HoodLayout, mPlayerProp);
			dismiss();
			break;
		case R.id.prop_sell_button:
			// Passes this dialog so the sell popup can dismiss it after a successful sale;
			// cancelling the sale leaves this popup open.
			new PlayerObjectSellDialog(mController, mActivity, mPlayerProp, this).show();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		dismissAndUnselect();
	}

	public void dismissAndUnselect() {
		mPlayerProp.unselect();
		mController.setObjectSelectEnabled(true);
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mController.mExpansionEnabled = true;
		// The tutorial check mirrors the one in show, so views are only restored when show
		// actually disabled them under the same condition.
		if (mActivity != null && !Tutorial.getInstance().isProgressing()) {
			mActivity.enableAllViews(true);
			mActivity.showDim(false);
		}

		// clear the selection
		mController.mSelected = null;
	}

	@Override
	public void show() {
		if (mActivity != null && !Tutorial.getInstance().isProgressing()) {
			mActivity.enableAllViews(false);
			mActivity.showDim(true);
		}
		super.show();
	}

	protected void initViews() {
		mController.setObjectSelectEnabled(false);
		final TextView propName = (TextView)findViewById(R.id.prop_name_text);
		propName.setText(mPlayerProp.mProp.mName);
		final AsyncImageView imageView = (AsyncImageView)findViewById(R.id.prop_asyncimageview);
		imageView.setUrl(AssetUtils.getStorePropImagePath(mPlayerProp.mProp.mBaseCacheKey));
		registerOnClick(new int[] { R.id.close_prop_popup_button, R.id.prop_move_button, R.id.prop_sell_button });

		applyFontToLayout();
	}

	public void applyFontToLayout() {
		TextView objectName = (TextView)findViewById(R.id.prop_name_text);
		objectName.setTypeface(FontManager.getRubberFont());
	}

	@Override
	public void useTouchDelegate(ImageButton button, View parent) {
		final Rect r = new Rect();
		button.getHitRect(r);
		// Grows the button's hit rectangle by the pixel_50dp dimension on every side; each float
		// result of getDimension is truncated back to int by the compound assignment.
		r.right += getContext().getResources().getDimension(R.dimen.pixel_50dp);
		r.left -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
		r.top -= getContext().getResources().getDimension(R.dimen.pixel_50dp);
		r.bottom += getContext().getResources().getDimension(R.dimen.pixel_50dp);
		final TouchDelegate touchDelegate = new TouchDelegate(r, button);
		// isInstance is false only for a null parent, so this skips installing the delegate when
		// no parent layout was found.
		if (View.class.isInstance(parent)) {
			parent.setTouchDelegate(touchDelegate);
		}
	}
}
