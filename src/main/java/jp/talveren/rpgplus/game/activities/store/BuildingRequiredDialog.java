/*
 * Shows a dialog telling the player that a building is needed to get a unit. The constructor scans
 * the active player's buildings for the required building id, records the result in hasBuilding,
 * and hands the matching building and the hidden message view to a database task. Both buttons
 * share one click handler that branches on view id. When the player owns the building, the main
 * button leads to the hood; otherwise its label and target switch to the building shop.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.ui.StyleableButton;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;
import jp.talveren.rpgplus.model.PlayerListData;

import unnamed.MapConstants;

public class BuildingRequiredDialog extends CCBasicDialog {
    /**
     * Set by the constructor when a building with the required id is owned, read by the main
     * button's handler, and cleared in onStop.
     */
    boolean hasBuilding = false;

    public BuildingRequiredDialog(final Activity activity, int buildingId, int buildingLevel, Item unit) {
        super(activity, R.style.shared_style_001d);
        setContentView(R.layout.cc_required_building);

        final Resources resources = this.getContext().getResources();

        // Stays null when no match is found; the database task receives it either way.
        LocalPlayerBuilding localBuilding = null;
        // Look for the required building among the player's buildings
        String playerID = CCGameInformation.getInstance().mActivePlayer.getPlayerID();
        List<LocalPlayerBuilding> localPlayerBuildings = PlayerListData.getInstance().getPlayerById(playerID).getLocalPlayerBuildings();
        for (LocalPlayerBuilding localPlayerBuilding : localPlayerBuildings) {
            if (localPlayerBuilding.getPlayerBuilding().mBuildingId == buildingId) {
                hasBuilding = true;
                localBuilding = localPlayerBuilding;
                // Only the first matching building is kept, even if several share that id.
                break;
            }
        }

        // If the user does not have any of the necessary buildings,
        // change text in the Go to Hood Button to Go to Shop
        if (!hasBuilding) {
            ((Button) findViewById(R.id.go_to_hood_button)).setText(resources.getString(R.string.go_to_shop));
        }

        TextView messageView = (TextView) findViewById(R.id.required_building_message);
        // Kept invisible here; the view is passed to the database task below.
        messageView.setVisibility(View.INVISIBLE);

        new BuildingRequiredDialogDatabaseTask(this, RPGPlusApplication.getDatabaseAgent(), localBuilding, buildingId, resources, buildingLevel, unit, messageView).execute();

        final Button cancelButton = (Button) findViewById(R.id.cancel_button);
        // Each button gets its own listener instance, and the handler tells them apart by view id.
        cancelButton.setOnClickListener(createButtonListener(activity));
        final StyleableButton viewHoodButton = (StyleableButton) findViewById(R.id.go_to_hood_button);
        viewHoodButton.setOnClickListener(createButtonListener(activity));
    }

    private View.OnClickListener createButtonListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.cancel_button) {
                    BuildingRequiredDialog.this.dismiss();
                } else {
                    final Intent intent = new Intent();
                    // Owned building: a map activity travels straight to the hood, while any other
                    // activity returns result 1005 with type extra 15 and finishes.
                    if (hasBuilding) {
                        if (activity instanceof MapViewActivity) {
                            ((MapViewActivity) activity).travel(MapConstants.MapType.HOOD, null, null);
                        } else {
                            intent.putExtra("jp.talveren.rpgplus.extras.type", 15);
                            activity.setResult(1005, intent);
                            activity.finish();
                        }
                    } else {
                        // No building: a map activity opens the building store with request code
                        // 1337, while any other activity finishes with result 1006 and no data.
                        if (activity instanceof MapViewActivity) {
                            intent.setClass(activity, StoreUnitBuildingsActivity.class);
                            activity.startActivityForResult(intent, 1337);
                        } else {
                            activity.setResult(1006, null);
                            activity.finish();
                        }
                    }

                    // Dismissed after either path, even when the hosting activity was just
                    // finished.
                    BuildingRequiredDialog.this.dismiss();
                }
            }
        };
    }

    @Override
    protected void onStop() {
        // Resets the ownership flag when the dialog stops.
        hasBuilding = false;
        super.onStop();
    }
}
