/*
 * Gathers what unlocks at one player level on the database side, then fills a level-up
 * congratulations dialog and decides whether to show it. doInBackground looks up an area for that
 * level and appends the names of store buildings, props and items whose unlock level equals it.
 * onPostExecute reads those two fields to set the dialog's text views and icon. GameDataManager's
 * loggedIn flag lets the show-or-dismiss decision run only while that flag is false.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;

public class LevelUpItemsTask extends DatabaseAgent.DatabaseTask {

    public final CongratsLevelUpDialog dialog;
    /**
     * Each unlocked name is followed by ", ", so a non-empty value always ends with that
     * separator; onPostExecute trims it.
     */
    public final StringBuilder unlockedNames = new StringBuilder();
    /**
     * Stays empty unless the database returns an area for this level; a non-empty value makes
     * onPostExecute show the area name instead of the list.
     */
    public String areaName = "";
    public final int level;
    public final Activity activity;

    public LevelUpItemsTask(CongratsLevelUpDialog dialog, DatabaseAgent agent, int playerLevel, final Activity activity) {
        // Qualified superclass call: DatabaseTask is an inner class of DatabaseAgent, so this task
        // is bound to the given agent instance.
        agent.super();
        this.dialog = dialog;
        this.level = playerLevel;
        this.activity = activity;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        Area information = RPGPlusApplication.database.getAreaByUnlockLevel(adapter, level);
        if (information != null) {
            areaName = information.mName;
        }

        List<Building> buildings = RPGPlusApplication.database.getUnlockedStoreBuildings(adapter, level);
        for (Building current : buildings) {
            if (ItemUtils.isInStore(current)) {
                // The equality check keeps only rows whose unlock level is exactly this level, so
                // something unlocked at an earlier level is not listed again.
                if (current.mUnlockLevel == level) {
                    unlockedNames.append(current.mName).append(", ");
                }
            }
        }

        List<Prop> props = RPGPlusApplication.database.getUnlockedStoreProps(adapter, level);
        for (Prop current : props) {
            if (ItemUtils.isInStore(current)) {
                if (current.mUnlockLevel == level) {
                    unlockedNames.append(current.mName).append(", ");
                }
            }
        }

        List<Item> items = RPGPlusApplication.database.getUnlockedStoreItems(adapter, level);
        for (Item current : items) {
            if (ItemUtils.isInStore((DatabaseRow) current)) {
                if (current.mUnlockLevel == level) {
                    unlockedNames.append(current.mName).append(", ");
                }
            }
        }
    }

    @Override
    public void onPostExecute() {
        TextView unlockedTextView = (TextView) dialog.findViewById(R.id.congrats_levelup_items_unlocked_textview);
        String unlocked = unlockedNames.toString();
        // Drops the trailing separator, e.g. "A, B, " is shown as "A, B"; an empty string is shown
        // as is.
        unlockedTextView.setText(unlocked.endsWith(", ") ? unlocked.substring(0, unlocked.length() - 2) : unlocked);
        ((TextView) dialog.findViewById(R.id.level_number_textview)).setText(String.valueOf(GameDataManager.INSTANCE.playerState.getWdHealthMax()));

        //Set the icon
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) dialog.findViewById(R.id.congrats_levelup_icon_imageview);
        icon.loadImage(ImagePaths.goalCharacterIconPath("general_${character_class}"));

        GameDataManager dataManager = GameDataManager.INSTANCE;

        // After the first run sets loggedIn, later runs stop here, leaving the dialog's visibility
        // and fonts untouched.
        if (dataManager.loggedIn) {
            return;
        }
        dataManager.loggedIn = true;

        // There are three outcomes. An area name overwrites the list text and shows the dialog.
        // With nothing unlocked, the dialog is marked navigated and dismissed, and a LevelUpDialog
        // is shown instead. Otherwise the dialog is shown with the item list.
        if (!areaName.equals("")) {
            unlockedTextView.setText(areaName);
            dialog.show();
        } else if (unlocked.equals("")) {
            CongratsLevelUpDialog.setNavigated(dialog, true);
            dialog.dismiss();
            new LevelUpDialog(activity).show();
        } else {
            dialog.show();
        }
        // Reached after any of the three branches, but never after the early return above.
        dialog.applyFontToLayout();
    }
}
