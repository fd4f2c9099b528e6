/*
 * Builds the level-up congratulation dialog without showing it; a database task decides later
 * whether and how it appears. doInBackground collects the area unlocked at the player's level. It
 * also gathers the names of buildings, props and items that are in the store and unlock exactly at
 * that level. onPostExecute fills the views and, only if the shared isLevelUpShowing flag was
 * clear, sets it and shows either this dialog or, when nothing unlocks,
 * CCCongratsLevelUpNoRewardDialog. When this dialog stops, onStop reads the same flag to open the
 * profile tab or the tutorial skills screen. The constructor also widens the close button's touch
 * area and starts a player sync.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialSkillsActivity;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

public class CCCongratsLevelUpDialog extends Dialog implements View.OnClickListener, FontUser {

	private final Activity activity;	
	/**
	 * Set when the no-reward dialog replaces this one, so that onStop leaves navigation to that
	 * dialog.
	 */
	boolean dismissedWithoutReward = false;
	
	public CCCongratsLevelUpDialog(final Activity activity) {
		super(activity, R.style.Blur_No_Dim);
	
		this.activity = activity;
		
		this.setContentView(R.layout.dialog_levelup);
		findViewById(R.id.button).setOnClickListener(this);
		findViewById(R.id.gift_button).setOnClickListener(this);
		
		// Captured once, so every database query uses the level read at construction.
		final int level = CCGameInformation.getInstance().mActivePlayer.getLevel();
		((TextView) findViewById(R.id.msg_text)).setText(activity.getResources().getString(R.string.congrats_msg) + " " + level);

		DatabaseAgent.DatabaseTask task = RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
			// These fields carry results from doInBackground to onPostExecute; an empty value
			// means nothing was found.
			String rewardAreaName = "";
			final StringBuilder rewardNames = new StringBuilder();
			@Override
            public void doInBackground(DatabaseAdapter db) {
				
				Area rewardArea = RPGPlusApplication.database().getAreaByUnlockLevel(db, level);
				if(rewardArea != null) {
					rewardAreaName = rewardArea.mName;
				}
				
				List<Building> unlockedBuildings = RPGPlusApplication.database().getUnlockedStoreBuildings(db, level);
								
				// Only store entries whose unlock level equals the current level count, so entries
				// unlocked at earlier levels are left out; props and items below follow the same
				// rule.
				for (Building b: unlockedBuildings) {
					if(CCGameInformation.getInstance().getIsInStore(b)) {
						if (b.mUnlockLevel == level) {
							rewardNames.append(b.mName).append(", ");
						}
					}
				}

				List<Prop> unlockedProps = RPGPlusApplication.database().getUnlockedStoreProps(db, level);

				for (Prop p: unlockedProps) {
					if(CCGameInformation.getInstance().getIsInStore(p)) {
						if (p.mUnlockLevel == level) {
							rewardNames.append(p.mName).append(", ");
						}
					}
				}

				List<Item> unlockedItems = RPGPlusApplication.database().getUnlockedStoreItems(db, level);

				for (Item i: unlockedItems) {
					if(CCGameInformation.getInstance().getIsInStore(i)) {
						if (i.mUnlockLevel == level) {
							rewardNames.append(i.mName).append(", ");
						}
					}
				}
			}
			
			@Override
			public void onPostExecute() {
				final TextView rewardText = (TextView) findViewById(R.id.character_name);
				String rewardString = rewardNames.toString();
				// Trims the trailing separator, so "Sword, Shield, " becomes "Sword, Shield"; an
				// empty string stays empty.
				rewardText.setText(rewardString.endsWith(", ") ? rewardString.substring(0, rewardString.length() - 2) : rewardString);
				
				final TextView levelText = (TextView) findViewById(R.id.level_text);
				// Reads the level again here instead of using the captured value.
				levelText.setText(String.valueOf(CCGameInformation.getInstance().mActivePlayer.getLevel()));
				
		        AsyncImageView asyncImageView = (AsyncImageView) findViewById(R.id.character_display);
				asyncImageView.setUrl(AssetUtils.getGoalCharacterIconImagePath("general_${character_class}"));	
				
				// The shared flag stops a second level-up dialog from appearing while one is
				// marked as showing; a dialog that fails this check is never shown.
				if(!CCGameInformation.getInstance().isLevelUpShowing) {
					CCGameInformation.getInstance().isLevelUpShowing = true;
					// An unlocked area takes priority and replaces the joined names in the reward
					// text.
					if(!rewardAreaName.equals("")) {
						rewardText.setText(rewardAreaName);
						CCCongratsLevelUpDialog.this.show();							
					} else if(rewardString.equals("")) {
			        	dismissedWithoutReward = true;
			        	CCCongratsLevelUpDialog.this.dismiss();
			        	new CCCongratsLevelUpNoRewardDialog(activity).show();
			        } else {
						CCCongratsLevelUpDialog.this.show();			        	
			        }
					
					// Fonts are applied only by the dialog that claimed the flag.
					applyFontToLayout();
				}
			}
		};
		task.execute();
		
		findViewById(R.id.outer_layout).post(new Runnable() {
	        @Override
	        public void run() {
	            Rect delegateArea = new Rect();
	            Button delegate = (Button) findViewById(R.id.button);

	            delegate.getHitRect(delegateArea);

	            delegateArea.right += activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.left -= activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.top -= activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.bottom += activity.getResources().getDimension(R.dimen.button_padding_incress);

	            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, delegate);

	            if (View.class.isInstance(delegate.getParent())) {
	                ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
	            }
	        }
	    });
		
		// Sync the player with the server.
		new PlayerSyncCommand();
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View arg0) {
		// Both buttons only dismiss; navigation happens in onStop.
		dismiss();
	}

	@Override
	public void onStop(){
		super.onStop();
		
		if (dismissedWithoutReward) return;				//no reward dialog has handled this already
		
		// Outside the tutorial, this opens the profile screen at tab 1. During the tutorial, it
		// opens the skills screen only when skill points remain.
		if (CCGameInformation.getInstance().isLevelUpShowing) {
			if (!Tutorial.getInstance().isProgressing()) {
				Intent intent = new Intent();
				intent.setClass(activity, ProfileTabActivity.class);
				intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
				activity.startActivity(intent);
			} else if(CCGameInformation.getInstance().mActivePlayer.getSkillPoints() > 0) {
				Intent intent = new Intent();
				intent.setClass(activity, TutorialSkillsActivity.class);
				activity.startActivity(intent);					
			}
		}
		
	}

	@Override
	public void applyFontToLayout() {
		((TextView) findViewById(R.id.msg_text)).setTypeface(FontManager.getVonnesFont());
		((TextView) findViewById(R.id.level_text)).setTypeface(FontManager.getVonnesFont());
		((TextView) findViewById(R.id.character_name)).setTypeface(FontManager.getVonnesFont());
		((TextView) findViewById(R.id.congrats_text)).setTypeface(FontManager.getRubberFont());
		((Button) findViewById(R.id.gift_button)).setTypeface(FontManager.getAardvarkFont());
	}
}
