/*
 * Popup menu for a prop on the hood map, offering close, move and sell. Constructing it disables
 * hood input and clears hood.entered, and showing it disables map touches unless the tutorial has
 * started. Dismissing sets entered back to true and, outside the tutorial, re-enables map touches.
 * closePopup additionally shows the prop and re-enables hood input before dismissing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.controller.MapViewController;

public class PropMenuDialog extends CenteredDialog implements View.OnClickListener {

	public final HoodMapViewController hood;
	public final MapViewActivity mapActivity;
	public final PropMapObject prop;

	public PropMenuDialog(HoodMapViewController hood, MapViewActivity mapActivity, PropMapObject propMapObject) {
		super(R.layout.hood_prop_menu, R.style.TransparentDialog, mapActivity);

		this.hood = hood;
		this.hood.entered = false;
		this.mapActivity = mapActivity;
		this.prop = propMapObject;
		initViews();

		View parentLayout = findViewById(R.id.parent_layout);
		// The posted PropPopupCloseRunnable runs later on the UI thread with the parent layout.
		parentLayout.post(new PropPopupCloseRunnable(this, parentLayout));

	}
	
	/**
	 * Restores the prop and the hood's touch handling, then dismisses the dialog.
	 */
	public void closePopup() {
		this.prop.show();
		this.hood.setInputEnabled(true);
		
		dismiss();
		
	}

	@Override
	public void dismiss() {
		super.dismiss();
		this.hood.entered = true;
		// Map touch is restored only outside the tutorial, matching show(), which only disables it
		// then.
		if (mapActivity != null && !TutorialManager.INSTANCE.started) {
			mapActivity.setMapTouchEnabled(true);
			mapActivity.setDialogShowing(false);
		}
	}

	/**
	 * Sets up the views.
	 */
	public void initViews() {
		this.hood.setInputEnabled(false);
		
		// Get views
		final TextView propName = (TextView) this.findViewById(R.id.prop_name_text);
		
		// Set Name
		final String name = prop.prop.mName;
		GameServices.identity(name);
		propName.setText(name);

		// Set Icon
		RPGPlusAsyncImageView propIcon = (RPGPlusAsyncImageView) this.findViewById(R.id.prop_asyncimageview);
		// The icon path is built from the prop's base cache key.
		propIcon.loadImage(ImagePaths.propIconPath(prop.prop.mBaseCacheKey));

		
		setClickListeners(R.id.close_prop_popup_button, R.id.prop_move_button, R.id.prop_sell_button);
		
	}

	@Override
	public void onBackPressed() {
		closePopup();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.close_prop_popup_button:
				closePopup();
				break;
			case R.id.prop_move_button:
				// Move re-enables hood input and hands the prop to the layout controller. It then
				// dismisses without calling prop.show(), unlike closePopup.
				this.hood.setInputEnabled(true);
				hood.transitionTo(MapViewController.ControllerId.HoodLayout, prop);
				dismiss();
				break;
			case R.id.prop_sell_button:
				// Sell opens HoodSellDialog and leaves this popup open, passing the popup to the
				// sell dialog.
				HoodSellDialog hoodSellDlg = new HoodSellDialog(this.hood, mapActivity, prop, this);
				hoodSellDlg.show();
				break;
			default:
				break;
		}

	}


	@Override
	public void show() {
		if (mapActivity != null && !TutorialManager.INSTANCE.started) {
				mapActivity.setMapTouchEnabled(false);
				mapActivity.setDialogShowing(true);
		}
		super.show();
	}
}
