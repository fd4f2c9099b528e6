/*
 * Level-up popup used when nothing unlocks at the new level: it shows the level number, the "you
 * reached" text and the character icon. Closing through the okay button or closeButton opens the
 * profile tab at starting tab 1, but only if the player has skill points to spend.
 */
package com.lorsarix.crimecity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.profile.ProfileTabActivity;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.widget.SyncImageView;
import com.lorsarix.crimecity.util.AssetUtils;

import jp.talveren.modernwar.R;

public class CCCongratsLevelUpNoRewardDialog extends Dialog implements View.OnClickListener {

    Activity mActivity;

    public CCCongratsLevelUpNoRewardDialog(Activity activity) {
        super(activity, R.style.Theme_Translucent_Dim);

        mActivity = activity;

        this.setContentView(R.layout.congrats_levelup_popup_noreward);

        findViewById(R.id.congrats_levelup_okay_button).setOnClickListener(this);

        // Set the character icon
        SyncImageView CharacterImage = (SyncImageView) this.findViewById(R.id.congrats_levelup_icon_imageview);
        // Same icon name as the rewarded popup, passed to AssetUtils as written.
        String imageName = "general_${character_class}";

        CharacterImage.setUrl(AssetUtils.getGoalCharacterIconImagePath(imageName));

        // The level is read once and used for both the sentence and the number view.
        int newLevelText = CCGameInformation.getInstance().mActivePlayer.getLevel();
        TextView TextView = (TextView) this.findViewById(R.id.congrats_levelup_you_reached_textview);
        TextView.setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.congrats_levelup_you_reached_level))).append(" ").append(newLevelText).toString());

        TextView levelNumberTextView = (TextView) this.findViewById(R.id.level_number_textview_noreward);
        levelNumberTextView.setText(String.valueOf(newLevelText));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Has the same effect as the okay button.
     */
    public void closeButton(View view) {
        dismiss();
    }

    /**
     * Closes the popup first and then opens the profile only when skill points remain; unlike the
     * rewarded popup, the tutorial state is not checked.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        // Click to close
        if (CCGameInformation.getInstance().mActivePlayer.getSkillPoints() > 0) {
            // open the profile screen
            Intent intent = new Intent();
            intent.setClass(mActivity, ProfileTabActivity.class);
            intent.putExtra("com.lorsarix.crimecity.extras.startingTab", 1);
            mActivity.startActivity(intent);
        }

    }
}
