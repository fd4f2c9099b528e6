/*
 * Builds the level-up popup for the active player's current level. It looks up an area unlocking
 * at that level and the in-store buildings, props and items unlocking there. The constructor
 * decides visibility itself: an area shows its name, a non-empty list shows the names, and with
 * neither it dismisses and opens CCCongratsLevelUpNoRewardDialog instead. Constructing it is
 * enough to display it. Closing goes through dismiss, which, unless skipProfile is set, opens the
 * profile tab outside the tutorial, or the tutorial skills screen when the tutorial is running and
 * skill points remain.
 */
package com.lorsarix.crimecity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.profile.ProfileTabActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.activities.tutorial.TutorialSkillsActivity;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.datamodelnew.Building;
import com.lorsarix.crimecity.datamodelnew.Item;
import com.lorsarix.crimecity.datamodelnew.Prop;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.PlayerSyncCommand;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.List;

import jp.talveren.modernwar.R;

public class CCCongratsLevelUpDialog extends Dialog implements View.OnClickListener, FontUser {

    private Activity mActivity;
    /**
     * Set only on the no-reward path, so the dismiss made inside the constructor launches no
     * activity.
     */
    private boolean skipProfile = false;

    public CCCongratsLevelUpDialog(Activity activity) {
        super(activity, R.style.Theme_Translucent_Dim);

        mActivity = activity;

        this.setContentView(R.layout.congrats_levelup_popup);

        findViewById(R.id.close_button).setOnClickListener(this);

        findViewById(R.id.congrats_levelup_okay_button).setOnClickListener(this);


        int newLevelText = CCGameInformation.getInstance().mActivePlayer.getLevel();
        TextView youReachTextView = (TextView) this.findViewById(R.id.congrats_levelup_you_reached_textview);
        youReachTextView.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.congrats_levelup_you_reached_level))).append(" ").append(newLevelText).toString());

        // Fetches one area whose unlock level equals the new level, ordered by id; null means no
        // area unlocks now.
        Area area = Game.data().get(Area.class, new Criteria(ModernWarContent.DbArea.COLUMNS.UNLOCK_LEVEL, newLevelText).addSortOrder(ModernWarContent.DbArea.COLUMNS.ID, true));
        String developedArea = "";
        if (area != null) {
            developedArea = area.mName;
        }
        TextView itemTextView = (TextView) this.findViewById(R.id.congrats_levelup_items_unlocked_textview);
        StringBuilder txt = new StringBuilder();

        // The query already filters on IS_IN_STORE, and isInStore() is checked again per row; each
        // name is followed by ", ".
        List<Building> buildings = Game.data().getList(Building.class, (new Criteria(ModernWarContent.DbBuilding.COLUMNS.IS_IN_STORE, 1)).addEq(ModernWarContent.DbBuilding.COLUMNS.UNLOCK_LEVEL, newLevelText));
        for (final Building building : buildings) {
            if (building.isInStore()) {
                txt.append(building.mName);
                txt.append(", ");
            }
        }


        List<Prop> props = Game.data().getList(Prop.class, (new Criteria(ModernWarContent.DbProp.COLUMNS.IS_IN_STORE, 1)).addEq(ModernWarContent.DbProp.COLUMNS.UNLOCK_LEVEL, newLevelText));
        for (final Prop prop : props) {
            if (prop.isInStore()) {
                txt.append(prop.mName);
                txt.append(", ");
            }
        }


        // Items must also be available, unlike buildings and props.
        List<Item> items = Game.data().getList(Item.class, new Criteria(ModernWarContent.DbItem.COLUMNS.IS_IN_STORE, 1).addEq(ModernWarContent.DbItem.COLUMNS.IS_AVAILABLE, true).addEq(ModernWarContent.DbItem.COLUMNS.UNLOCK_LEVEL, newLevelText));
        for (final Item item : items) {
            if (item.isInStore()) {
                txt.append(item.mName);
                txt.append(", ");
            }
        }

        // txtString keeps the raw text for the emptiness test, while shownText drops the trailing
        // separator: "Pistol, Knife, " becomes "Pistol, Knife".
        String txtString = txt.toString();
        String shownText = txtString;
        if (shownText.endsWith(", ")) {
            shownText = shownText.substring(0, shownText.length() - 2);
        }

        itemTextView.setText(shownText);

        TextView levelNumberTextView = (TextView) this.findViewById(R.id.level_number_textview);
        levelNumberTextView.setText(String.valueOf(CCGameInformation.getInstance().mActivePlayer.getLevel()));

        AsyncImageView CharacterImage = (AsyncImageView) this.findViewById(R.id.congrats_levelup_icon_imageview);
        // The placeholder text is handed to AssetUtils unchanged.
        String imageName = "general_${character_class}";
        CharacterImage.setUrl(AssetUtils.getGoalCharacterIconImagePath(imageName));


        // an area was unlocked, show its name
        if (!developedArea.equals("")) {
            // An unlocked area replaces the whole list, even when buildings, props or items also
            // unlock at this level.
            itemTextView.setText(developedArea);
            this.show();
        }
        else
            //they have no reward
            if (txtString.equals("")) {
                //skip the profile redirect and show the no-reward dialog instead
                this.skipProfile = true;
                // skipProfile is set first so this dismiss does not redirect; the no-reward dialog
                // then takes over.
                this.dismiss();
                CCCongratsLevelUpNoRewardDialog con = new CCCongratsLevelUpNoRewardDialog(activity);
                con.show();
            } else
                this.show();

        // Fonts and the enlarged close area are applied even on the no-reward path, after the
        // dialog has been dismissed.
        applyFontToLayout();

        // extend close button hit area
        final View parent = findViewById(R.id.parent_layout);
        // Runs after layout and widens the close button's hit rect by pixel_50dp per side,
        // delegated from its parent.
        parent.post(new Runnable() {
            public void run() {
                final Rect delegateArea = new Rect();
                final Button delegateButton = (Button) findViewById(R.id.close_button);
                delegateButton.getHitRect(delegateArea);
                delegateArea.right += activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.left -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.top -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.bottom += activity.getResources().getDimension(R.dimen.pixel_50dp);
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegateButton);
                if (View.class.isInstance(delegateButton.getParent())) {
                    ((View) delegateButton.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });

        new PlayerSyncCommand();

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Closes the popup and then, unless skipProfile is set, moves the player on.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // Click to close
        if (!skipProfile) {
            // Outside the tutorial the profile tab always opens at starting tab 1. During the
            // tutorial the skills screen opens only if there are unspent skill points, and
            // otherwise nothing opens.
            if (!Tutorial.getInstance().isProgressing()) {
                // Move to the profile tab
                Intent intent = new Intent();
                intent.setClass(mActivity, ProfileTabActivity.class);
                intent.putExtra("com.lorsarix.crimecity.extras.startingTab", 1);
                mActivity.startActivity(intent);
            } else if (CCGameInformation.getInstance().mActivePlayer.getSkillPoints() > 0) {
                // redirect to skill page to let them use the skill point
                Intent intent = new Intent();
                intent.setClass(mActivity, TutorialSkillsActivity.class);
                mActivity.startActivity(intent);
            }
        }

    }

    @Override
    public void applyFontToLayout() {
        // Set fonts
        TextView levelUpTextView = (TextView) this.findViewById(R.id.congrats_levelup_you_reached_textview);
        levelUpTextView.setTypeface(FontManager.getVonnesFont());

        TextView levelUpNumberTextView = (TextView) this.findViewById(R.id.level_number_textview);
        levelUpNumberTextView.setTypeface(FontManager.getVonnesFont());

        TextView levelUpItemsUnlockedTextView = (TextView) this.findViewById(R.id.congrats_levelup_items_unlocked_textview);
        levelUpItemsUnlockedTextView.setTypeface(FontManager.getVonnesFont());

        TextView youUnlockedTextView = (TextView) this.findViewById(R.id.congrats_levelup_you_unlocked_textview);
        youUnlockedTextView.setTypeface(FontManager.getRubberFont());


        Button okayButton = (Button) this.findViewById(R.id.congrats_levelup_okay_button);
        okayButton.setTypeface(FontManager.getAardvarkFont());

    }
}
