/*
 * Level-up dialog used when the new level unlocks nothing; CCCongratsLevelUpDialog opens it in
 * place of itself. It shows the congratulation text with the level and the character icon, and
 * both buttons dismiss it. dismiss then opens the profile screen at tab 1 when the player has
 * unspent skill points.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.ui.widget.SyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class CCCongratsLevelUpNoRewardDialog extends Dialog implements View.OnClickListener {

	Activity activity;
	
	public CCCongratsLevelUpNoRewardDialog(Activity activity) {
		super(activity, R.style.Blur_No_Dim);
		this.activity = activity;
		
		this.setContentView(R.layout.dialog_levelup_noreward);
		findViewById(R.id.button).setOnClickListener(this);
		findViewById(R.id.gift_button).setOnClickListener(this);
		
		SyncImageView iv = (SyncImageView)findViewById(R.id.character_display);
		iv.loadPath(activity.getResources(), AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));
		
		// Level read at construction; it is appended to the message and also shown alone in its
		// own text view.
		final int level = CCGameInformation.getInstance().mActivePlayer.getLevel();
		((TextView) findViewById(R.id.msg_text)).setText(activity.getResources().getString(R.string.congrats_msg) + " " + level);
		((TextView) findViewById(R.id.cc_congrats_level_up_no_reward_dialog_id_00c5)).setText(String.valueOf(level));
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		dismiss();
	}
	
	@Override
	public void dismiss () {
		super.dismiss();
		// Checked after super.dismiss; with zero skill points, the dialog simply closes.
		if(CCGameInformation.getInstance().mActivePlayer.getSkillPoints() > 0){
			Intent intent = new Intent();
			intent.setClass(activity, ProfileTabActivity.class);
			intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
			activity.startActivity(intent);
		}
	}
}
