/*
 * Modal, dimmed popup telling the player that another building is already upgrading, showing that
 * building's name or "Request In Progress" when none is given. Its OK and close buttons both
 * simply dismiss it, and it applies the game fonts to its texts.
 */
package com.lorsarix.crimecity.controller.popup;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.dialog.DialogView;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.model.CCMapPlayerBuilding;

import jp.talveren.modernwar.R;

public class BuildingAlreadyUpgradingDialog extends DialogView implements View.OnClickListener, FontUser {

    public BuildingAlreadyUpgradingDialog(CCMapPlayerBuilding building, Activity activity) {
        super(R.layout.hood_building_already_upgrading_dialog,
                R.style.Theme_Translucent_Dim, activity, Flag.MODAL, Flag.DIM_BEHIND);

        registerOnClick(new int[]{R.id.okay_button, R.id.close_popup_button });

        // A null building is shown as a pending request rather than a named building.
        final String name = building != null ? building.mBuilding.mName : "Request In Progress";

        final TextView buildingNameTextView = (TextView) findViewById(R.id.building_name_textview);
        buildingNameTextView.setText(name);
        applyFontToLayout();

        final View parent = findViewById(R.id.parent_layout);
        // Deferred with post so it runs once the parent is laid out and the button's bounds are
        // known.
        parent.post(new Runnable() {
            @Override
            public void run() {
                useTouchDelegate((Button) findViewById(R.id.close_popup_button), parent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Both registered buttons close the popup the same way.
        dismiss();
    }

    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.already_upgrading_title_textview)).setTypeface(FontManager.getRubberFont());
        ((TextView) findViewById(R.id.building_name_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.is_already_upgrading_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.already_upgrading_hint_textview)).setTypeface(FontManager.getVonnesFont());
        ((TextView) findViewById(R.id.already_upgrading_hint2_textview)).setTypeface(FontManager.getVonnesFont());
        ((Button) findViewById(R.id.okay_button)).setTypeface(FontManager.getAardvarkFont());
    }


}
