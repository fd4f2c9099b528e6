/*
 * A modal, dimmed notice shown when the player tries to start an upgrade while too many buildings
 * are already upgrading. The constructor fills the text from the set it is given: it names the
 * building when there is exactly one, or shows a count when there are several. It also shows how
 * many upgrade slots the player has, but only when their bonuses give more than one. Every
 * registered button closes the dialog. A posted TouchDelegateBinder hands a button and the scroll
 * view to useTouchDelegate once the layout has run.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;

public class BuildingAlreadyUpgradingDialog extends DialogView implements View.OnClickListener, FontUser {

    public BuildingAlreadyUpgradingDialog(Set<CCMapPlayerBuilding> buildingsAlreadyUpgrading, Activity activity) {
        super(R.layout.building_already_upgrading_dialog, R.style.shared_style_001e, activity, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);

        // Both ids go to onClick, which dismisses on any click, so either view closes the dialog.
        registerOnClick(new int[] { R.id.close_button, R.id.building_already_upgrading_dialog_id_02d9 });

        // A null set leaves both name views at their layout text. A set of size 1 names the
        // building. Any other size, including an empty set, takes the count branch: a set of 3
        // passes 3 into the count string.
        if (buildingsAlreadyUpgrading != null && buildingsAlreadyUpgrading.size() == 1) {
            // An array of length 1 fits the single element, so index 0 is the only building in the
            // set.
            CCMapPlayerBuilding[] buildings = buildingsAlreadyUpgrading.toArray(new CCMapPlayerBuilding[1]);
            CCMapPlayerBuilding building = buildings[0];

            // Fallback text, kept only when the set's single element is null.
            String buildingName = activity.getString(R.string.building_already_upgrading_dialog_string_0290);
            if (building != null) {
                // The name comes from the static building row behind the player's local building,
                // not from the map object.
                buildingName = activity.getString(R.string.building_already_upgrading_dialog_string_028b, building.mLocalPlayerBuilding.getBuilding().mName);
            }
            TextView buildingNamesTextView = (TextView) findViewById(R.id.building_name);
            buildingNamesTextView.setText(buildingName);
        } else if (buildingsAlreadyUpgrading != null) {
            TextView buildingNamesTextView = (TextView) findViewById(R.id.building_name);
            buildingNamesTextView.setText(activity.getResources().getString(R.string.building_already_upgrading_dialog_string_021d, buildingsAlreadyUpgrading.size()));

            // The second text line is filled only in the multi-building case; in the other cases
            // it keeps its layout text.
            TextView buildingNamesTextView2 = (TextView) findViewById(R.id.building_names_text_view2);
            buildingNamesTextView2.setText(activity.getResources().getString(R.string.building_already_upgrading_dialog_string_028d));
        }

        CCGameInformation ginfo = CCGameInformation.getInstance();
        // The slot count is the base value 1 run through the active player's bonuses and then
        // rounded, so a bonus result of 2.0 shows 2 slots. Without bonuses it stays at 1.
        int maxBuildings = Math.round(ginfo.mActivePlayer.mBonuses.apply("max_buildings_upgradable", 1L));
        // With a single slot the construction-slots view keeps its layout text.
        if (maxBuildings > 1) {
            TextView constructionSlotsTextView = (TextView) findViewById(R.id.construction_slots_text_view);
            constructionSlotsTextView.setText(activity.getResources().getString(R.string.building_already_upgrading_dialog_string_028f, maxBuildings));
        }

        // Bind the touch delegate to the dialog layout once it has been laid out
        View frameLayout = findViewById(R.id.scroll_view);
        frameLayout.post(new TouchDelegateBinder(this, frameLayout));
    }

    @Override
    public void onClick(View v) {
        // Both registered buttons close the dialog; nothing else happens on click.
        dismiss();
    }

    @Override
    public void applyFontToLayout() {
        // Sets typefaces on the header, the three text lines and the close button. The same view
        // ids are looked up again here, so the layout must contain all of them.
        TextView txtHeader = (TextView) findViewById(R.id.txt_header);
        txtHeader.setTypeface(FontManager.getRubberFont());

        TextView txtBuildingName = (TextView) findViewById(R.id.building_name);
        txtBuildingName.setTypeface(FontManager.getVonnesFont());
        TextView txtBuildingName2 = (TextView) findViewById(R.id.building_names_text_view2);
        txtBuildingName2.setTypeface(FontManager.getVonnesFont());
        TextView txtConstructionSlots2 = (TextView) findViewById(R.id.construction_slots_text_view);
        txtConstructionSlots2.setTypeface(FontManager.getVonnesFont());

        Button upgradeOKBtn = (Button) findViewById(R.id.close_button);
        upgradeOKBtn.setTypeface(FontManager.getAardvarkFont());
    }

    /**
     * Runs on the view's message queue after the post in the constructor. It holds strong
     * references to the dialog and the scroll view until it runs.
     */
    static class TouchDelegateBinder implements Runnable {
        final BuildingAlreadyUpgradingDialog    dialog;
        final View                              view;

        TouchDelegateBinder(final BuildingAlreadyUpgradingDialog dialog, final View view) {
            this.dialog = dialog;
            this.view = view;
        }

        @Override
        public void run() {
            // Passes the button with id 02d9 together with the scroll view to useTouchDelegate.
            dialog.useTouchDelegate(dialog.findViewById(R.id.building_already_upgrading_dialog_id_02d9), this.view);
        }
    }
}
