/*
 * Fills in the required-building dialog on a DatabaseAgent task. doInBackground resolves the
 * Building row: from the player's local building when one is given, otherwise by reading
 * buildingId from the database. onPostExecute then sets the dialog's building image and shows the
 * formatted requirement message in messageView.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.LocalPlayerBuilding;

class BuildingRequiredDialogDatabaseTask extends DatabaseAgent.DatabaseTask {
        final BuildingRequiredDialog dialog;
        final LocalPlayerBuilding localBuilding;
        final int buildingId;
        final Resources resources;
        final int buildingLevel;
        final Item unit;
        final TextView messageView;
        /**
         * Shared between the two steps: written by doInBackground and read by onPostExecute, and
         * null until doInBackground has run.
         */
        Building building;

        BuildingRequiredDialogDatabaseTask(BuildingRequiredDialog dialog, DatabaseAgent databaseAgent, LocalPlayerBuilding localBuilding, int buildingId, Resources resources, int buildingLevel, Item unit,
                TextView messageView) {
            // Qualified superclass constructor call: DatabaseTask is an inner class of
            // DatabaseAgent, so this binds the task to databaseAgent as its enclosing instance.
            databaseAgent.super();
            this.dialog = dialog;
            this.localBuilding = localBuilding;
            this.buildingId = buildingId;
            this.resources = resources;
            this.buildingLevel = buildingLevel;
            this.unit = unit;
            this.messageView = messageView;
        }

        @Override
        public void doInBackground(DatabaseAdapter db) {
            if (localBuilding == null) {
                this.building = RPGPlusApplication.database().getBuilding(db, buildingId);
            } else {
                this.building = localBuilding.getBuilding();
            }
        }

        @Override
        public void onPostExecute() {
            AsyncImageView buildingImage = (AsyncImageView) dialog.findViewById(R.id.required_building_image);
            buildingImage.setUrl(AssetUtils.getItemImagePath(building));
            // The format arguments fill requires_description_str in order: the required level, the
            // localized building name, then the localized unit name.
            String message = resources.getString(R.string.requires_description_str, buildingLevel, Game.localize(building.mName), Game.localize(unit.mName));

            messageView.setText(message);

            messageView.setVisibility(View.VISIBLE);
        }
    }
