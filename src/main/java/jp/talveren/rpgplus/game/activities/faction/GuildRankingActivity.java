/*
 * Fetches the guild's point ranking from the server and builds the ranking and donation tabs once
 * the reply arrives. onCreate creates three empty collections, shows the progress overlay and
 * sends the guild id as a command. rankingProtocol then fills the player-id maps from the reply's
 * "ranking" and "members" lists, joins them into rankingEntries, adds both tabs and hides the
 * overlay. On error it shows a dialog whose button restarts or finishes the parent, so this
 * activity must be hosted by a GuildActivity for those casts to work.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildPointRank;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.ProgressOverlay;

public class GuildRankingActivity extends CCTabActivity implements OnTabChangeListener {

	/**
	 * Holds one entry per valid member, in the key order of membersById rather than sorted by
	 * points. Only the success callback fills it.
	 */
	public List<RankingEntry> rankingEntries;
	public Map<String, GuildMember> membersById;
	public Map<String, GuildPointRank> pointRanksById;

	/**
	 * Closes the whole parent guild screen, not just this tab. It is used for errors that have no
	 * recovery here.
	 */
	final DialogInterface.OnClickListener finishGuildListener = new DialogInterface.OnClickListener() {
		public final void onClick(DialogInterface dialog, int which) {
			((GuildActivity) getParent()).finish();
			dialog.dismiss();
		};
	};

	/**
	 * Restarts the parent guild screen so it reloads. It is used when the player is no longer in
	 * the guild.
	 */
	final DialogInterface.OnClickListener refreshGuildListener = new DialogInterface.OnClickListener() {
		public final void onClick(DialogInterface dialog, int which) {
			((GuildActivity) getParent()).restartActivity();
			dialog.dismiss();
		};
	};

	private final CommandProtocol rankingProtocol = new CommandProtocol() {

		@Override
		public final void onCommandError(CommandResponse response, String errorMessage, String title) {
			// The overlay is hidden first so it goes away even when the activity is finishing and
			// no dialog is shown.
			ProgressOverlay.hide();
			if (GuildRankingActivity.this != null && !GuildRankingActivity.this.isFinishing()) {
				// This stays the reason when the response or its return value is null, which sends
				// the switch to the generic branch.
				String returnError = "GENERIC_ERROR";
				if (response != null) {
					HashMap<String, String> retVal = (HashMap<String, String>) response.mReturnValue;
					if (retVal != null) {
						returnError = retVal.get("reason");
					}
				}
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(GuildRankingActivity.this, R.style.Theme_Translucent_Alert));
				// Each switch branch below sets its own positive button over this one.
				alertBuilder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());
				switch (GuildErrorCode.fromString(returnError)) {
				case NOT_IN_GUILD:
					alertBuilder.setTitle(R.string.faction_error_title_not_in_guild);
					alertBuilder.setMessage(R.string.faction_error_not_in_guild);
					alertBuilder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				default:
					alertBuilder.setTitle(R.string.faction_error_title_generic_error);
					alertBuilder.setMessage(R.string.faction_error_generic_error);
					alertBuilder.setPositiveButton(R.string.ok, finishGuildListener);
					break;
				}
				alertBuilder.show();
			}

		}

		@SuppressWarnings("unchecked")
		@Override
		public final void onCommandSuccess(CommandResponse response) {
			Map<String, Object> returnVal = (HashMap<String, Object>) response.mReturnValue;

			if (returnVal != null) {
				// Load ranking map into a local Hashmap
				ArrayList<HashMap<String, Object>> ranks = (ArrayList<HashMap<String, Object>>) returnVal.get("ranking");
				// A missing list is skipped. A repeated player_id keeps the later entry, because
				// put overwrites.
				if (ranks != null) {
					for (HashMap<String, Object> p : ranks) {
						// pull the player's id and point rank out of the entry
						String playerId = (String) p.get("player_id");
						GuildPointRank pointRank = new GuildPointRank(p);
						// Only add valid entries
						if (playerId != null && pointRank.isValid()) {
							pointRanksById.put(playerId, pointRank);
						}
					}
				}
				// Members are read the same way. Only members kept here can appear in
				// rankingEntries.
				ArrayList<HashMap<String, Object>> members = (ArrayList<HashMap<String, Object>>) returnVal.get("members");
				if (members != null) {
					for (HashMap<String, Object> p : members) {
						String playerId = (String) p.get("player_id");
						GuildMember member = new GuildMember(p);
						if (playerId != null && member.isValid()) {
							membersById.put(playerId, member);
						}
					}
				}
				// Joins the two maps by player id. A ranked member gets its points, an unranked
				// member gets a null rank and 0 points, and a rank whose player is not a member is
				// dropped. Example: members A and B with only A ranked at 50 give entries A=50 and
				// B=0.
				for (String playerId : membersById.keySet()) {
					if (pointRanksById.get(playerId) != null) {
						rankingEntries.add(new RankingEntry(membersById.get(playerId), pointRanksById.get(playerId)));
					} else if (membersById.get(playerId) != null) {
						rankingEntries.add(new RankingEntry(membersById.get(playerId), null));
					}
				}
			}

			// The tabs are added even when the reply had no return value, leaving rankingEntries
			// empty.
			final TabHost tabHost = getTabHost();
			Resources res = getResources();
			// Ranking Tab
			Intent rankingIntent = new Intent().setClass(GuildRankingActivity.this, GuildPointRankActivity.class);
			addTab(" " + res.getString(R.string.faction_ranking_tab) + " ", R.id.name, R.layout.donation_button, R.drawable.donation_tab, rankingIntent);

			// Helps Tab
			Intent helpsIntent = new Intent().setClass(GuildRankingActivity.this, GuildDonationRankActivity.class);
			addTab(" " + res.getString(R.string.faction_donation_tab) + " ", R.id.name, R.layout.donation_button, R.drawable.donation_tab, helpsIntent);
			getTabHost().setOnTabChangedListener(GuildRankingActivity.this);

			// Select first tab
			tabHost.setCurrentTab(0);
			// The overlay is hidden only after both tabs exist.
			ProgressOverlay.hide();
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faction_ranking);

		rankingEntries = new ArrayList<>();
		membersById = new HashMap<>();
		pointRanksById = new HashMap<>();

		// get the players guild
		ProgressOverlay.show(getParent());
		ArrayList<Object> param = new ArrayList<>();
		param.add(GameDataManager.INSTANCE.getGuildDetails().mSummary.mId);
		// The three collections must exist before this call, because the success callback writes
		// into them.
		new Command(new WeakReference<Context>(this), "get_guild_point_ranking", "guildgoals.guildgoals", param, Command.SYNCHRONOUS, null, rankingProtocol);

	}

	/**
	 * Hide the keyboard when switching to any tab other than the donate tab.
	 */
	@Override
	public void onTabChanged(String tabId) {
		// On every tab change whose id differs from the donate label, hides the soft keyboard
		// using the tab host's window token.
		if (!tabId.equals(getString(R.string.faction_donate))) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getTabHost().getWindowToken(), 0);
		}
	}

	public final class RankingEntry {
		public GuildMember member;
		public GuildPointRank pointRank;
		public int points;

		public RankingEntry(GuildMember member, GuildPointRank pointRank) {
			this.member = member;
			this.pointRank = pointRank;

			// When there is no rank, points defaults to 0, so unranked members still carry a
			// number.
			this.points = (this.pointRank == null) ? 0 : this.pointRank.mPoint;
		}
	}
}
