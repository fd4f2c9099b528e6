/*
 * Asks the player to confirm selling a placed building or prop and, on confirmation, sells it and
 * closes both this popup and the popup that opened it. While it is built, the controller's object
 * selection is turned off; selling turns selection back on, deselects the object and clears the
 * controller's current selection. The close and cancel buttons only close this popup, leaving the
 * opener in charge of restoring selection.
 */
package com.lorsarix.crimecity.controller.popup;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.controller.HoodController;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;
import com.lorsarix.crimecity.game.model.CCMapPlayerProp;
import com.lorsarix.crimecity.game.model.area.CCPlayerAreaManager;

import jp.talveren.modernwar.R;

public class PlayerObjectSellDialog extends DialogView implements View.OnClickListener {

	private CCMapObject mPlayerObject;
	/**
	 * The popup that launched this one (PropDialog passes itself), closed as well once the sale
	 * goes through.
	 */
	private DialogView mDialog;
	private MapViewActivity mMapViewActivity;
	private HoodController mController;

	protected PlayerObjectSellDialog(HoodController controller, MapViewActivity activity, CCMapObject playerObject, DialogView dialog) {
		super(R.layout.hood_sell_dialog, R.style.Theme_Translucent_Dim, activity, Flag.MODAL, Flag.DIM_BEHIND);
		mPlayerObject = playerObject;
		mMapViewActivity = activity;
		mController = controller;
		mDialog = dialog;

		initViews();
		final View parent = findViewById(R.id.parent_layout);
		parent.post(new Runnable() {
			public void run() {
				final ImageButton backButton = (ImageButton)findViewById(R.id.close_hood_sell_popup_button);
				useTouchDelegate(backButton, parent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_hood_sell_popup_button:
			dismiss();
			break;
		case R.id.hood_sell_cancel_button:
			dismiss();
			break;
		case R.id.hood_sell_button:
			CCPlayerAreaManager.PlayerObjectSellUtil playerObjectSellUtil = null;
			// Any object that is not a CCMapPlayerBuilding is cast to CCMapPlayerProp, so the
			// object must be one of the two or the cast throws.
			if (mPlayerObject instanceof CCMapPlayerBuilding)
				playerObjectSellUtil = new CCPlayerAreaManager.PlayerObjectSellUtil((CCMapPlayerBuilding)mPlayerObject, mMapViewActivity);
			else
				playerObjectSellUtil = new CCPlayerAreaManager.PlayerObjectSellUtil((CCMapPlayerProp)mPlayerObject, mMapViewActivity);
			playerObjectSellUtil.sellPlayerObject(getContext());
			// The opener is dismissed first, then this popup unselects the object and restores
			// selection, so the map returns straight to its normal state instead of back to the
			// opener.
			mDialog.dismiss();
			dismissAndUnselect();
			break;
		}
	}

	public void dismissAndUnselect() {
		mPlayerObject.unselect();
		mController.setObjectSelectEnabled(true);
		mController.mSelected = null;
		dismiss();
	}

	protected void initViews() {
		// Selection stays off for as long as the confirmation is shown, so taps on the map cannot
		// pick another object underneath it.
		mController.setObjectSelectEnabled(false);
		final TextView objectName = (TextView)findViewById(R.id.hood_sell_object_name_textview);
		if (mPlayerObject instanceof CCMapPlayerProp) {
			// Builds the question from the object's name plus " ?", so a prop named "Bench" shows
			// "Bench ?".
			objectName.setText(new StringBuilder().append(((CCMapPlayerProp)mPlayerObject).mProp.mName).append(" ?").toString());
		} else {
			objectName.setText(new StringBuilder().append(((CCMapPlayerBuilding)mPlayerObject).mBuilding.mName).append(" ?").toString());
		}

		registerOnClick(new int[] { R.id.close_hood_sell_popup_button, R.id.hood_sell_cancel_button, R.id.hood_sell_button });

		applyFontToLayout();
	}

	public void applyFontToLayout() {
		TextView textview = (TextView)findViewById(R.id.hood_sell_are_you_sure_textview);
		textview.setTypeface(FontManager.getRubberFont());
	}

}
