/*
 * Shows what a player receives for a leaderboard rank: the rank, the reward item's localized name,
 * image, attack and defense, and an optional description. The item is loaded by the reward's type
 * id in a background database task, and the views are filled in onPostExecute only once an item
 * has been found. Both the exit and close buttons dismiss the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * Shows the reward earned for a leaderboard rank.
 */

public class LeaderboardRewardedDialog extends Dialog implements OnClickListener {

	/**
	 * rank and reward are final so the anonymous database task can read them.
	 */
	public LeaderboardRewardedDialog(Context context, final int rank, final LeaderboardReward reward) {
		super(context, R.style.shared_style_001e);
		setContentView(R.layout.leaderboard_rewarded_dialog);

		// The lookup runs off the UI thread; onPostExecute then fills the views.
		RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
	        Item item;
	        
        	@Override
        	public void doInBackground(DatabaseAdapter adapter) {
				
        		// look up the reward item
        		item = RPGPlusApplication.database().getItem(adapter, reward.mRewardTypeId);
                
        		// An unknown reward type id closes the dialog straight from the background step.
        		if (null == item) {
                    // no such item - close the dialog
                    dismiss();
                }
        	}

        	@Override
        	public void onPostExecute() {
        		// Mirrors the background check, so no view is touched when the lookup failed.
        		if (item == null) {
        			return;
        		}

        		// set text fields
        		((TextView) LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03f8)).setText(Integer.toString(rank));
	            ((TextView) LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03fa)).setText(Game.localize(item.mName));
	            ((AsyncImageView) findViewById(R.id.leaderboard_rewarded_dialog_id_03fb)).setUrl(AssetUtils.getItemImagePath(item));
	            ((TextView) LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03fc)).setText(Long.toString(item.mAttack));
	            ((TextView) LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03fd)).setText(Long.toString(item.mDefense));

	            // Null, empty and the literal text "null" all leave the description blank.
	            if (reward.mRewardDescription == null || reward.mRewardDescription.equals("") || reward.mRewardDescription.equals("null")) {
	            	((TextView)LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03fe)).setText("");
	            } else {
	            	// use static description
	            	((TextView)LeaderboardRewardedDialog.this.findViewById(R.id.leaderboard_rewarded_dialog_id_03fe)).setText(reward.mRewardDescription);
	            }
        	}
        }.execute();
		
		((Button) findViewById(R.id.exit_button)).setOnClickListener(this);
		((Button) findViewById(R.id.close_button)).setOnClickListener(this);
	}

	/**
	 * Registered on both the exit and close buttons, so either closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	/**
	 * Same effect as onClick, for callers that pass a View directly.
	 */
	public void closeButtonOnClick(View v) {
		dismiss();
	}
}
