package com.lorsarix.crimecity.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.dialog.CCBasicDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import jp.talveren.modernwar.R;

/**
 * A dialog that tells the player which building (and level) is needed to deploy a given item,
 * and offers to go to the base or to buy the building.
 */
public class BuildingRequiredDialog extends CCBasicDialog implements View.OnClickListener{

    // convienience pointers
    final Activity mActivity;
    final Building mBuilding;
    private boolean mBuildingExist;

    /**
     * buildingId must exist in Game.data(), because mBuilding is dereferenced immediately. level
     * is only used in the message text.
     */
    public BuildingRequiredDialog(Activity activity, int buildingId, int level, Item item) {
        super(activity, R.style.Theme_Translucent);
        setContentView(R.layout.building_required);

        mActivity = activity;
        mBuilding = Game.data().get(Building.class, buildingId);
        mBuildingExist = false;
        // Owning any building of this type counts as existing, whatever its level.
        for (CCPlayerBuilding b : CCGameInformation.getInstance().mPlayerBuildings) {
            if (b.mBuildingId == mBuilding.mId) {
                mBuildingExist = true;
                break;
            }
        }

        // show images
        final AsyncImageView buildingIV = (AsyncImageView) findViewById(R.id.unit_building_imageview);
        // building
        buildingIV.setUrl(AssetUtils.getItemImagePath(mBuilding));

        // the required instructions text
        TextView requiredTv = (TextView) findViewById(R.id.required_text_tv);
        requiredTv.setText(getContext().getResources().getString(R.string.store_need_to_deploy, level, mBuilding.mName, item.mName));

        // The same button serves as "return to base" or "buy". onClick branches on mBuildingExist,
        // not on the label.
        if (!mBuildingExist) {
            final Button returnToBaseButton = (Button) findViewById(R.id.return_to_base_button);
            returnToBaseButton.setText(getContext().getResources().getString(R.string.store_equipment_b_buy));
        }

        // write buttons
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.return_to_base_button).setOnClickListener(this);
    }

    /**
     * Any view other than the close button is handled as the return or buy button.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.close_button) {
            dismiss();
        } else {
            // buy or I should go to my location button pushed
            Intent intent = new Intent();
            if (mBuildingExist) {
                // Go to the base
                if (mActivity instanceof MapViewActivity) {
                	MapViewActivity mva = (MapViewActivity) mActivity;
            		mva.startTravelToArea(MapViewActivity.TravelType.HOOD, null, null);
                } else {
                	// ask the calling activity to travel
                    intent.putExtra("com.lorsarix.crimecity.extras.type", 15);
                    // The host activity finishes with result 1005 and extra type 15, leaving it to
                    // the caller to travel.
                    mActivity.setResult(1005, intent);
                    mActivity.finish();
                }
            } else {
                if (mActivity instanceof MapViewActivity) {
                    // Start shopping for buildings!
                    intent.setClass(mActivity, StoreUnitBuildingsActivity.class);
                    // Request code 1337, so the result comes back to this MapViewActivity.
                    mActivity.startActivityForResult(intent, 1337);
                } else {
                	// ask the calling activity to open the shop
                	mActivity.setResult(1006, null);
                	mActivity.finish();
                }
            }
            // Runs on every non-close path, including after the host activity was asked to finish.
            dismiss();
        }
    }

}
