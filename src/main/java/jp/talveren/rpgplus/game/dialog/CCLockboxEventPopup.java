/*
 * Shows a lockbox event popup whose content depends on the layout passed in. The constructor wires
 * the exit and continue buttons to dismiss. For the error layout, it names the active lockbox item
 * in the message; for the reward layout, it fills in the reward described by a CCLockboxReward
 * parameter. Rewards with loot id 0 are shown in place from their type and quantity, with the
 * separate reward views hidden. Item rewards are handed to LockboxRewardTask, and
 * setRewardViewsVisibility lets other classes toggle those views.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.datamodel.lockboxevent.CCLockboxReward;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.ui.StyleableButton;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.FormatUtil;

import unnamed.LockboxRewardTask;

public class CCLockboxEventPopup extends Dialog {

	/**
	 * Shared by both close buttons.
	 */
	protected View.OnClickListener onPopupClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CCLockboxEventPopup.this.dismiss();
		}
	};

	// Lets code outside this class toggle the reward views.
	public static void setRewardViewsVisibility(CCLockboxEventPopup popup, boolean visible) {
		popup.setRewardViewsVisible(visible);
	}

	private void setRewardViewsVisible(boolean visible) {
		int visibility = View.VISIBLE;
		
		if (!visible) {
			// INVISIBLE keeps the views' space in the layout, unlike GONE.
			visibility = View.INVISIBLE;
		}
		
		// Set the visibility of all the reward views
		((ImageView) findViewById(R.id.LockboxPopupRewardViewIcon)).setVisibility(visibility);
		((TextView) findViewById(R.id.LockboxPopupRewardViewText1)).setVisibility(visibility);
		((ImageView) findViewById(R.id.LockboxPopupRewardViewImage)).setVisibility(visibility);
		((TextView) findViewById(R.id.LockboxPopupRewardViewText2)).setVisibility(visibility);
	}
	
	/**
	 * Every layout passed must contain exit_button and lockbox_continue_button, since both are
	 * looked up and cast before the switch. parameter is only read for dialog_reward, where it
	 * must be a CCLockboxReward.
	 */
	public CCLockboxEventPopup(Context context, int layoutId, Object parameter) {
		super(context, R.style.Blur_No_Dim);
		Resources resources = context.getResources();
		// -1 marks that no icon has been chosen, for the check further down.
		int mResourceID = -1;
		String mLootText = null;
		setContentView(layoutId);
		// Close buttons
		((Button) findViewById(R.id.exit_button)).setOnClickListener(onPopupClick);
		((StyleableButton)findViewById(R.id.lockbox_continue_button)).setOnClickListener(onPopupClick);
		
		// Layouts other than these two cases only get their close buttons wired.
		switch (layoutId) {
			case R.layout.dialog_error_camp:
				TextView errText = (TextView) findViewById(R.id.LockboxErrorMessage);
				errText.setText(context.getString(R.string.lockbox_popup_error_invalid_loot, CCGameInformation.getInstance().mActiveLockboxEventItem.mName));

				break;

			case R.layout.dialog_reward: {
				CCLockboxReward reward = (CCLockboxReward) parameter;
				int lootId = reward.mLootID;
				int lootQty = reward.mLootQty;
				
				// A loot id of 0 means a typed reward such as money or gold rather than an item.
				if (lootId == 0) {
					setRewardViewsVisible(false);
					
					String lootType = reward.mLootType;
					
					// For example, money 1500 gives "$" plus the locale-formatted 1500, mafia 3
					// gives "3 Extra Mafia", and respect or gold 5 gives "5x". An unknown type
					// leaves the text null and the icon unchanged.
					if (lootType.equalsIgnoreCase("money")) { // Cash
						mLootText = "$" + FormatUtil.formatNumberToLocalCurrency(lootQty);
						mResourceID = R.drawable.ui_inventory_cash;
					} else if (lootType.equalsIgnoreCase("mafia")) { // Mafia Members
						mLootText = String.format("%d Extra Mafia", lootQty);
						mResourceID = R.drawable.fightview_icon_atk_strength_2x;
					} else if (lootType.equalsIgnoreCase("respect")) { // Respect Points
						mLootText = String.format("%dx", lootQty);
						
						mResourceID = R.drawable.ui_icon_respectpoint_1x;
					} else if (lootType.equalsIgnoreCase("gold")) { // Gold
						mLootText = String.format("%dx", lootQty);
						
						mResourceID = R.drawable.ui_icon_gold_1x;
					}
					
					((TextView) findViewById(R.id.cc_lockbox_event_popup_id_0481)).setText(mLootText);
					// Skips the icon when no known loot type matched.
					if (mResourceID != -1) {
						((AsyncImageView) findViewById(R.id.cc_lockbox_event_popup_id_0482)).setImageDrawable(resources.getDrawable(mResourceID));
					}
				} else {
					// Item rewards are loaded in the background.
					new LockboxRewardTask(this, this, lootId, lootQty, null).execute();
				}
				break;
			}
		}
	}
}
