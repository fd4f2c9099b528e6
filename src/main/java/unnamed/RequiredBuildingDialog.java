/*
 * Dialog about a required building at a given level. The constructor scans the player's cached
 * building list for buildingId and relabels the action button to a buy label when none is found.
 * It then starts a BuildingDatabaseTask that receives the matching building or null, the level,
 * the item and the hidden required-text view. Both buttons get a DialogButtonClickListener with
 * this dialog and the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;

public class RequiredBuildingDialog extends PurchaseDialogBase {
    public boolean hasBuilding;

    public RequiredBuildingDialog(Activity activity, int buildingId, int level, Item item) {
        super(activity, R.style.Theme_Translucent);
        hasBuilding = false;
        setContentView(R.layout.building_required);

        Resources inResources = this.getContext().getResources();
        String pid  = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        BuildingList data = LeaderboardCache.INSTANCE.getOrCreate(pid);
        PlayerBuildingState varBuild = null;

        // The first building with a matching id wins; if none matches, varBuild stays null and
        // hasBuilding stays false.
        for (PlayerBuildingState  build : data.getBuildings() ) {
            if(build.playerBuilding.mBuildingId == buildingId){
                this.hasBuilding = true;
                varBuild = build;
                break;
            }
        }

        if(!this.hasBuilding) {
            ((TextView)findViewById(R.id.return_to_base_button)).setText(inResources.getString(R.string.store_equipment_b_buy));
        }

        TextView requiredTextView = (TextView)findViewById(R.id.required_text_tv);
        // Starts hidden; the database task receives this view along with the lookup inputs.
        requiredTextView.setVisibility(View.INVISIBLE);
        new BuildingDatabaseTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),varBuild, buildingId, inResources, level, item, requiredTextView).execute(getContext());
        findViewById(R.id.close_button).setOnClickListener(new DialogButtonClickListener(this, activity));
        ((TextView)findViewById(R.id.return_to_base_button)).setOnClickListener(new DialogButtonClickListener(this, activity));
    }

    @Override
    public void onStop() {
        // Cleared when the dialog stops, so the flag is false again until another constructor scan
        // sets it.
        this.hasBuilding = false;
        super.onStop();
    }
}
