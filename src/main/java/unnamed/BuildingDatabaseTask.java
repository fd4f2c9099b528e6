/*
 * Loads the building shown on RequiredBuildingDialog in two phases. doInBackground fills the
 * shared building field, and onPostExecute reads it to load the card image and show the "need to
 * deploy" text. When a PlayerBuildingState is given, its building is used as is. Otherwise the
 * building is read from the database by buildingId through the adapter the agent supplies.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * {@link DatabaseAgent.DatabaseTask} used to set the needed building card image for RequiredBuildingDialog.  If {@code
 * source} is null then we use {@code buildingId} to query for the building to display.
 */
public class BuildingDatabaseTask extends DatabaseAgent.DatabaseTask {

    /**
     * Written in doInBackground and read in onPostExecute, so it is only valid after the
     * background phase has run.
     */
    public Building building;
    public final RequiredBuildingDialog dialog;
    public final PlayerBuildingState source;
    public final int buildingId;
    public final Resources resources;
    public final int quantity;
    public final Item item;
    public final TextView textView;


    public BuildingDatabaseTask(RequiredBuildingDialog dialog, DatabaseAgent agent, PlayerBuildingState building, int buildingId,
                                Resources resources, int quantity, Item item, TextView display) {
        // Qualified superclass call: the task is an inner class of DatabaseAgent and is bound to
        // the given agent instance.
        agent.super();
        this.dialog = dialog;
        this.source = building;
        this.buildingId = buildingId;
        this.resources = resources;
        this.quantity = quantity;
        this.item = item;
        this.textView = display;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        // A null source means no player building state is at hand, so buildingId is the only way
        // to find the building.
        if (this.source == null) {
            this.building = RPGPlusApplication.database.getBuilding(adapter, this.buildingId);
        } else {
            this.building = this.source.building;
        }
    }

    @Override
    public void onPostExecute() {
        RPGPlusAsyncImageView buildingImage = (RPGPlusAsyncImageView) this.dialog.findViewById(R.id.unit_building_imageview);
        buildingImage.loadImage(ImagePaths.rowImagePath(this.building));

        String buildingName = this.building.mName;
        // Both names must be non-null; a null building or item name throws NullPointerException
        // before any text is set.
        Objects.requireNonNull(buildingName);
        String itemName = this.item.mName;
        Objects.requireNonNull(itemName);
        // Formats with quantity, building name and item name in that order. For example, with
        // quantity 2 the string resource receives 2, the building's mName and the item's mName.
        String needToDeploy = this.resources.getString(R.string.store_need_to_deploy, this.quantity, buildingName, itemName);
        this.textView.setText(needToDeploy);
        // The text view is made visible only after its text is set, so it never shows an empty
        // message.
        this.textView.setVisibility(View.VISIBLE);
    }
}
