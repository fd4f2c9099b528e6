/*
 * Fills the shared profile inventory list with the current rival's items for the selected category
 * toggle. Each toggle maps to one rival item list; an unknown toggle or missing rival info leaves
 * the list empty.
 */
package com.lorsarix.crimecity.activities.rivals;

import com.lorsarix.crimecity.activities.profile.ProfileInventoryActivity;
import com.lorsarix.crimecity.datamodel.CCPlayerItem;
import com.lorsarix.crimecity.game.CCGameController;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class RivalProfileInventoryActivity extends ProfileInventoryActivity {

    public RivalProfileInventoryActivity() {
        super();
    }

	@Override
	protected void updateAdapterContent() {

		ArrayList<CCPlayerItem> itemList = null;

		if (CCGameController.getInstance().mRivalInfo != null) {
			// Infantry shows guns, ground shows melee, air shows explosives and sea shows armor.
			switch (mSelectedButtonResId) {
				case R.id.infantry_togglebutton:
					itemList = CCGameController.getInstance().mRivalInfo.mGuns;
				break;

				case R.id.ground_togglebutton:
					itemList = CCGameController.getInstance().mRivalInfo.mMelee;
				break;

				case R.id.air_togglebutton:
					itemList = CCGameController.getInstance().mRivalInfo.mExplosives;
				break;

				case R.id.sea_togglebutton:
					itemList = CCGameController.getInstance().mRivalInfo.mArmor;
				break;

				default:
				break;
			}
		}

		// Notification is turned off so that the clear and each add do not refresh the list one by
		// one; the single notify at the end redraws it once.
		mAdapter.setNotifyOnChange(false);
		mAdapter.clear();

		if ((itemList != null) && (itemList.size() > 0)) {
			for (CCPlayerItem item : itemList) {
				mAdapter.add(item);
			}
		}

		mAdapter.notifyDataSetChanged();
	}

}
