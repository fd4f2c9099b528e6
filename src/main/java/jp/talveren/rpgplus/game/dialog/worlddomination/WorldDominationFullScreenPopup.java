package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.LeaderboardReward;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.SmallItemAdapter;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationManager;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;

/**
 * Startup popup for World Domination with a caller-chosen layout. It fills map names, the guild
 * button and the first leaderboard reward.
 */
public class WorldDominationFullScreenPopup extends Dialog {

	private static final String TAG = WorldDominationFullScreenPopup.class.getSimpleName();

	/**
	 * The layout must contain every view looked up below, because none of the lookups is
	 * null-checked.
	 */
	public WorldDominationFullScreenPopup(final Context context, int wd_popup_id) {
		super(context, R.style.Theme_Dialog_Translucent);
		setContentView(wd_popup_id);
		
		Button closeBtn = (Button) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		View helpButton = findViewById(R.id.wd_guide_button);
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, HelpActivity.class);	
				// Opens HelpActivity at the guild help URL from the shared game properties.
				intent.putExtra("jp.talveren.rpgplus.extras.startingURL", CCGameInformation.getInstance().mSharedGameProperties.mGuildHelpUrl);
				context.startActivity(intent);
			}
		});
		
		View declareMapButton = findViewById(R.id.declare_map_button);
		declareMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WorldDominationActivity.class);	
				// Asks WorldDominationActivity to open on tab 10.
				intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 10);
				context.startActivity(intent);
			}
		});


		// If the player is in a guild, show the 'Go to guild' button. If not, show the 'Join a guild' button 
		TextView joinGuildButton = (TextView) findViewById(R.id.join_guild_button);
		// This always opens the guild screen. Only the label changes for players already in a guild.
		joinGuildButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context,MWGuildActivity.class);
				context.startActivity(intent);
			}
		});
		if (CCGameInformation.getInstance().isInGuild()) {
			joinGuildButton.setText(getContext().getResources().getString(R.string.ml_go_to_guild));
		}
		
		

		// Fill in the names at top of dialog. 
		// Show the second name only if there is more than one name in the list  
		ArrayList<String> wdNames = CCGameInformation.getInstance().mStartupPopups.mWdNames;

		// With fewer than two names, left_name keeps its layout text.
		if (wdNames != null && wdNames.size() > 1 ){
			String s1 = wdNames.get(1);
			((TextView) findViewById(R.id.left_name)).setText(s1);
		}

		String s0;
		// A null or empty list falls back to the wd_cosmic_anomaly string.
		if (wdNames == null || wdNames.isEmpty()) {
			s0 = getContext().getResources().getString(R.string.wd_cosmic_anomaly);
		}
		else {
			s0 = wdNames.get(0);
		}

		String title = String.format(getContext().getResources().getString(R.string.wd_open_popup_title),s0) ;

		// Uses the name at index 0, or a default string if there is no name
		((TextView) findViewById(R.id.map_name)).setText(title);
		
		// Grab the loot. 
		final View reward = findViewById(R.id.wd_reward);
		// Both callbacks close the wait dialog, so it never outlives the request.
		WaitDialog.show(reward.getContext());
		final Context c = context; 
		final WorldDominationManager manager = WorldDominationManager.getInstance();
		
		manager.requestLeaderboardRewards(new CommandProtocol() {
			@Override
			public void onCommandSuccess(CommandResponse response) {
				List<LeaderboardReward> leaderBoardItems = manager.getLeaderboardRewards();
				// Only the first reward is shown, and the list is expected to be non-empty after
				// success. On error the reward view is never made visible.
				new SmallItemAdapter(reward).setData(c,leaderBoardItems.get(0)); 
				
				//we now have item loot
				reward.setVisibility(View.VISIBLE);

				WaitDialog.close();
				
			}
			@Override
			public void onCommandError(CommandResponse response,
					String errorId, String errorText) {
				WaitDialog.close();
				
			}});
		


		
	}
}
