/*
 * Hosts the guild screen as a tab container. On creation it shows a progress overlay, sends the
 * load_player_guild command and fills in the player's cash and donate-item counts.
 * GuildCommandHandler receives the reply. On success it stores the guild through loadGuildDetails,
 * which sets currentMember, the inventory map and the shared GameDataManager copy, then adds a tab
 * set chosen by the member's rank. A NOT_IN_GUILD error builds tabs the same way from whatever
 * rank currentMember already holds, and any other error shows a dialog that finishes the activity.
 * Both tab-building paths recolour the selected tab and open startTab, which the caller may pass
 * in the starting-tab extra.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.data.databaserow.GuildDonateables;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.CloseButtonListener;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.NumberFormatter;
import unnamed.ProgressOverlay;

public class GuildActivity extends CCTabActivity {

	public static final String		INTENT_EXTRA_STARTING_TAB		= "jp.talveren.rpgplus.extras.startingTab";
	// guild ranks and tab positions
	public static final int			GUILD_LEADER					= 1;
	public static final int			GUILD_OFFICER					= 2;
	public static final int			GUILD_MEMBER					= 3;
	public static final int			GUILD_NOT_MEMBER				= 0;
	/**
	 * These positions match the tab order built below: for a leader or officer the donate tab is
	 * the sixth tab added (index 5), and for a plain member, who has no requests tab, it is the
	 * fifth (index 4).
	 */
	public static final int			GUILD_MEMBER_DONATE_TAB_POSITION		= 4;
	public static final int			GUILD_DONATE_TAB_POSITION		= 5;
	/**
	 * Used as a starting-tab value meaning "open the guild list". Once the rank's tabs are known,
	 * it is rewritten to the list tab's real index: 1 for a non-member, 4 for a leader or officer,
	 * 3 for a member, and 0 for any other rank.
	 */
	public static final int			GUILD_LIST_TAB					= 13;
	/**
	 * Throttled so that rapid repeated taps on the help button do not each open a help screen. The
	 * help activity receives its page through the url_key extra.
	 */
	private final ThrottleOnClickListener	helpClickListener				= new ThrottleOnClickListener() {
		@Override
		public final void doOnClick(View v) {
			Intent intent = new Intent(GuildActivity.this, HelpActivity.class);
			intent.putExtra("url_key", "http://games.example/mw-mobile/factions.php");
			GuildActivity.this.startActivity(intent);
		}
	};
	/**
	 * Stays null until loadGuildDetails runs after a successful load. updateRequestTabTitle checks
	 * for null before reading join requests.
	 */
	public GuildDetails					guildDetails				= null;
	/**
	 * Finishes the activity before dismissing, so closing the generic error dialog also leaves the
	 * guild screen.
	 */
	public final DialogInterface.OnClickListener	finishClickListener					= new DialogInterface.OnClickListener() {
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			GuildActivity.this.finish();
			dialog.dismiss();
		}
	};
	// restarts the activity
	public final DialogInterface.OnClickListener	restartClickListener					= new DialogInterface.OnClickListener() {
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			GuildActivity.this.restartActivity();
			dialog.dismiss();
		}
	};
	/**
	 * Starts as a fresh GuildMember and is replaced only when loadGuildDetails finds a member
	 * whose player ID equals the current player's. Its mRankId decides which tab set is built.
	 */
	public GuildMember					currentMember				= new GuildMember();
	public GuildSummary					guildSummary				= null;
	/**
	 * Maps item ID to the guild inventory entry. It is rebuilt from scratch on each
	 * loadGuildDetails call.
	 */
	public Map<Integer, GuildInventory>			inventoryMap				= null;
	/**
	 * Sum of mQuantity over every inventory entry, including entries whose item ID repeats in the
	 * map.
	 */
	public int							inventoryCount					= 0;
	/**
	 * Index of the tab to open after the tabs are added. It is read from the intent in onCreate
	 * and may be remapped from 13 by the handlers.
	 */
	private int							startTab				= 0;

	/**
	 * Handles the load_player_guild command response.
	 * 
	 */
	final class GuildCommandHandler implements CommandProtocol {

		@Override
		public final void onCommandError(CommandResponse response, String message, String errorCode) {
			// Hidden before the isFinishing check, so the overlay is removed even when the
			// activity is already closing.
			ProgressOverlay.hide();
			if (GuildActivity.this.isFinishing()) {
				return;
			}

			// Used when the response carries no return map. The map's "reason" value replaces it
			// otherwise, and that value is then resolved by GuildErrorCode.fromCode.
			String reason = "GENERIC_ERROR";
			if (response != null && response.mReturnValue != null) {
				@SuppressWarnings ("unchecked")
				HashMap<String, String> reasonMap = (HashMap<String, String>) response.mReturnValue;
				reason = reasonMap.get("reason");
			}

			// The themed wrapper gives the dialog the translucent alert style. This dialog is
			// shown only in the default branch; the NOT_IN_GUILD branch builds tabs instead.
			AlertDialog.Builder errorDialog = new AlertDialog.Builder(new ContextThemeWrapper(GuildActivity.this,
					R.style.Theme_Translucent_Alert));
			// This button is overwritten by finishClickListener in the default branch before the
			// dialog is shown.
			errorDialog.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());
			switch (GuildErrorCode.fromCode(reason)) {
			case NOT_IN_GUILD:
				// not in a guild: set the tabs for creating/joining guilds
				final TabHost tabHost = GuildActivity.this.getTabHost();
				final Resources res = GuildActivity.this.getResources();
				// add guild creation tab

				if (GuildActivity.this.currentMember.mRankId == 0) {
					// Non-member layout: create at index 0, list at 1, invites at 2. The left,
					// center and right drawables give the tab strip its rounded ends.
					Intent tabCreate = new Intent().setClass(GuildActivity.this, GuildCreateActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_create) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_left, tabCreate);
					Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabList);
					Intent tabInvites = new Intent().setClass(GuildActivity.this, GuildInvitesActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_invites) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_right, tabInvites);
					// The list tab sits at index 1 in this three-tab layout.
					if (GuildActivity.this.startTab == 13) {
						GuildActivity.this.startTab = 1;
					}

					// If Leader
				} else if (GuildActivity.this.currentMember.mRankId == 1) {
					// Leader layout, in order: information 0, members 1, requests 2, chat 3, list
					// 4, vault 5, ranking 6. The donate tab here is labelled with the vault
					// string, while officers and members see the donate string.
					Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
							R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
					Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
					GuildActivity.this
							.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
									R.drawable.tabstore_center, tabMembers);
					// add requests tab with request count
					Intent tabSend = new Intent().setClass(GuildActivity.this, GuildRequestActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_requests) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabSend);
					Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabChat);
					Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabList);
					Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.vault) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabDonate);
					Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_right, tabRanking);
					// Called only after all tabs exist, because it reads the tab widget's child at
					// index 2, which is the requests tab in this layout.
					GuildActivity.this.updateRequestTabTitle();
					// The list tab is the fifth tab added here, so index 4.
					if (GuildActivity.this.startTab == 13) {
						GuildActivity.this.startTab = 4;
					}

					// If Officer
				} else if (GuildActivity.this.currentMember.mRankId == 2) {
					// Officer layout matches the leader's, with the same indices, except that the
					// donate tab is labelled with the donate string.
					Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
							R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
					Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
					GuildActivity.this
							.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
									R.drawable.tabstore_center, tabMembers);
					// add requests tab with request count
					Intent tabSend = new Intent().setClass(GuildActivity.this, GuildRequestActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_requests) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabSend);
					Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabChat);
					Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabList);
					Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_donate) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabDonate);
					Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_right, tabRanking);
					GuildActivity.this.updateRequestTabTitle();
					if (GuildActivity.this.startTab == 13) {
						GuildActivity.this.startTab = 4;
					}
				} else if (GuildActivity.this.currentMember.mRankId == 3) {
					// Member layout has no requests tab, so each later tab shifts down by one:
					// chat 2, list 3, donate 4, ranking 5.
					Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
							R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
					Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
					GuildActivity.this
							.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
									R.drawable.tabstore_center, tabMembers);
					Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabChat);
					Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabList);
					Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_donate) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_center, tabDonate);
					Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
					GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
							R.drawable.tabstore_right, tabRanking);
					if (GuildActivity.this.startTab == 13) {
						GuildActivity.this.startTab = 3;
					}
				} else {
					// An unrecognised rank adds no tabs here, so the only remap of the list
					// sentinel is to 0.
					if (GuildActivity.this.startTab == 13) {
						GuildActivity.this.startTab = 0;
					}
				}
				// Set after the tabs are added, so adding tabs does not fire it. Each change
				// recolours the tabs so that the new current one is highlighted.
				tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
					@Override
					public void onTabChanged(String tabId) {
						GuildActivity.this.setActiveTab(GuildActivity.this.getTabHost().getCurrentTab());
						// The soft keyboard is hidden on every tab change except to a tab whose id
						// equals the faction_information string.
						if (!tabId.equals(GuildActivity.this.getString(R.string.faction_information))) {
							InputMethodManager imm = (InputMethodManager) GuildActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(GuildActivity.this.getTabHost().getWindowToken(), 0);
						}
					}
				});
				// Colouring is applied directly because TabHost fires no change event when the
				// requested tab is already current. For example, with startTab 0 the listener
				// never runs, and without this call no tab would be highlighted.
				GuildActivity.this.setActiveTab(GuildActivity.this.startTab);
				tabHost.setCurrentTab(GuildActivity.this.startTab);
				ProgressOverlay.hide();
				break;

			default:
				// This replaces the dismiss listener set earlier, so for any reason other than
				// NOT_IN_GUILD, pressing OK finishes the activity.
				errorDialog.setPositiveButton(R.string.ok, GuildActivity.this.finishClickListener);
				errorDialog.setTitle(R.string.faction_error_title_generic_error);
				errorDialog.setMessage(R.string.faction_error_generic_error);
				errorDialog.show();
				break;
			}
		}

		@Override
		public final void onCommandSuccess(CommandResponse response) {
			// Setup data used in multiple tabs
			try {
				// The return value is expected to be a map holding a "guild" entry. The object
				// mapper converts that entry into GuildDetails.
				@SuppressWarnings ("unchecked")
				final HashMap<String, Object> returnValueMap = (HashMap<String, Object>) response.mReturnValue;
				GuildDetails guildDetails = RPGPlusApplication.getObjectMapper().convertValue(returnValueMap.get("guild"),
						GuildDetails.class);
				// Must run before the rank check below, because it sets currentMember from the
				// loaded member list.
				GuildActivity.this.loadGuildDetails(guildDetails);
			} catch (ClassCastException cce) {
				// return failed, do nothing
			}
			// If the cast above failed, loadGuildDetails was skipped, and the tabs below are built
			// from whatever currentMember held before.
			final TabHost tabHost = GuildActivity.this.getTabHost();
			final Resources res = GuildActivity.this.getResources();
			// add guild creation tab

			if (GuildActivity.this.currentMember.mRankId == 0) {
				// Same non-member layout and indices as the NOT_IN_GUILD error path.
				Intent tabCreate = new Intent().setClass(GuildActivity.this, GuildCreateActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_create) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_left, tabCreate);
				Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabList);
				Intent tabInvites = new Intent().setClass(GuildActivity.this, GuildInvitesActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_invites) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_right, tabInvites);
				if (GuildActivity.this.startTab == 13) {
					GuildActivity.this.startTab = 1;
				}

				// If Leader
			} else if (GuildActivity.this.currentMember.mRankId == 1) {
				// Leader tabs, indices and vault label as in the error path. Request count is
				// shown by updateRequestTabTitle once all tabs exist.
				Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
						R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
				Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabMembers);
				// add requests tab with request count
				Intent tabSend = new Intent().setClass(GuildActivity.this, GuildRequestActivity.class);
				GuildActivity.this
						.addIntentTab(" " + res.getString(R.string.faction_requests) + " ", R.id.name, R.layout.tab_small_button,
								R.drawable.tabstore_center, tabSend);
				Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabChat);
				Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabList);
				Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.vault) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabDonate);
				Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_right, tabRanking);
				GuildActivity.this.updateRequestTabTitle();
				if (GuildActivity.this.startTab == 13) {
					GuildActivity.this.startTab = 4;
				}

				// If Officer
			} else if (GuildActivity.this.currentMember.mRankId == 2) {
				// Officer layout: identical to the leader's except for the donate label.
				Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
						R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
				Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabMembers);
				// add requests tab with request count
				Intent tabSend = new Intent().setClass(GuildActivity.this, GuildRequestActivity.class);
				GuildActivity.this
						.addIntentTab(" " + res.getString(R.string.faction_requests) + " ", R.id.name, R.layout.tab_small_button,
								R.drawable.tabstore_center, tabSend);
				Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabChat);
				Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabList);
				Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_donate) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabDonate);
				Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_right, tabRanking);
				GuildActivity.this.updateRequestTabTitle();
				if (GuildActivity.this.startTab == 13) {
					GuildActivity.this.startTab = 4;
				}
			} else if (GuildActivity.this.currentMember.mRankId == 3) {
				// Member layout without a requests tab, so the list tab lands at index 3.
				Intent tabInfo = new Intent().setClass(GuildActivity.this, GuildInformationActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_information) + " ", R.id.name,
						R.layout.tab_small_button, R.drawable.tabstore_left, tabInfo);
				Intent tabMembers = new Intent().setClass(GuildActivity.this, GuildMembersActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_members) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabMembers);
				Intent tabChat = new Intent().setClass(GuildActivity.this, GuildChatActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_chat) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabChat);
				Intent tabList = new Intent().setClass(GuildActivity.this, GuildListActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_list) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabList);
				Intent tabDonate = new Intent().setClass(GuildActivity.this, GuildDonateActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_donate) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_center, tabDonate);
				Intent tabRanking = new Intent().setClass(GuildActivity.this, GuildRankingActivity.class);
				GuildActivity.this.addIntentTab(" " + res.getString(R.string.faction_ranking) + " ", R.id.name, R.layout.tab_small_button,
						R.drawable.tabstore_right, tabRanking);
				// The list tab sits at index 3 for a member.
				if (GuildActivity.this.startTab == 13) {
					GuildActivity.this.startTab = 3;
				}
			} else {
				// An unrecognised rank adds no tabs, so the list sentinel falls back to index 0.
				if (GuildActivity.this.startTab == 13) {
					GuildActivity.this.startTab = 0;
				}
			}
			// The same listener as the error path: highlight the current tab, and hide the
			// keyboard unless the new tab's id equals the faction_information string.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				@Override
				public void onTabChanged(String tabId) {
					GuildActivity.this.setActiveTab(GuildActivity.this.getTabHost().getCurrentTab());
					if (!tabId.equals(GuildActivity.this.getString(R.string.faction_information))) {
						InputMethodManager imm = (InputMethodManager) GuildActivity.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(GuildActivity.this.getTabHost().getWindowToken(), 0);
					}
				}
			});
			// Explicit colouring covers the case where startTab is already current and TabHost
			// fires no change event.
			GuildActivity.this.setActiveTab(GuildActivity.this.startTab);
			tabHost.setCurrentTab(GuildActivity.this.startTab);
			ProgressOverlay.hide();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// show spinner
		ProgressOverlay.show(this);

		// The layout must be set before the close and help buttons and the cash text views can be
		// found.
		setContentView(R.layout.faction_layout);

		// Get the tab we're supposed to start this view at.
		Intent startingIntent = getIntent();
		// Defaults to 0, the first tab, when the caller passes no extra.
		int startingTab = startingIntent.getIntExtra(INTENT_EXTRA_STARTING_TAB, 0);
		startTab = startingTab;
		// The handler adds every tab and hides the progress overlay shown above, on success and on
		// NOT_IN_GUILD. A generic error hides the overlay and shows a dialog instead.
		GuildCommandHandler commandProtocol = new GuildCommandHandler();
		new Command(new WeakReference(this), "load_player_guild", "guilds.guilds", null,
				Command.SYNCHRONOUS, null, commandProtocol);
		
		// Runs right after the command is issued, independent of its reply.
		refreshCash(); // populate player concrete/cash

		final View closeButton = this.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new CloseButtonListener(GuildActivity.this));
		final View helpButton = this.findViewById(R.id.help_button);
		helpButton.setOnClickListener(this.helpClickListener);
	}

	/**
	 * Requires a non-null guild, since it is dereferenced at once. After the call, currentMember,
	 * inventoryMap, inventoryCount and the GameDataManager copy all reflect this guild.
	 */
	public final void loadGuildDetails(GuildDetails guild) {
		guildDetails = guild;
		guildDetails.updateMemberRanks();
		// Iterates over an array copy of the member list. If several members match the player ID,
		// the last one becomes currentMember.
		Object[] members = guildDetails.mGuildMembers.toArray();
		for (Object obj : members) {
			if (((GuildMember) obj).mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
				currentMember = (GuildMember) obj;
			}
			// The owner name in the summary is taken from the member list. If several members have
			// leader rank, the last one wins.
			if (((GuildMember) obj).mRankId == GUILD_LEADER) {
				guildDetails.mSummary.mOwnerName = ((GuildMember) obj).mUsername;
			}
		}
		// build our donation list and count our resources donated
		inventoryMap = new HashMap<Integer, GuildInventory>();
		// The count is reset so that a reload does not add to the previous total.
		inventoryCount = 0;
		// Duplicate item IDs keep only the last entry in the map, but all of them are counted. For
		// example, entries (item 7, quantity 2) and (item 9, quantity 5) give inventoryCount 7.
		for (int i = 0; i < guildDetails.mInventoryList.size(); i++) {
			inventoryMap.put(guildDetails.mInventoryList.get(i).mItemId, guildDetails.mInventoryList.get(i));
			inventoryCount += guildDetails.mInventoryList.get(i).mQuantity;
		}
		// put this guild into the game session
		GameDataManager.INSTANCE.setGuildDetails(guildDetails);
	}

	// Restarts the activity
	public final void restartActivity() {
		// The new instance gets no starting-tab extra, so it opens at tab 0 and reloads the guild
		// through onCreate.
		finish();
		startActivity(new Intent().setClass(this, GuildActivity.class));
	}

	/**
	 * Set the active tab to appear different than the other tabs
	 *
	 * @param currentTab the index of the active tab
	 */
	public final void setActiveTab(int currentTab) {
		TabWidget tabWidget = getTabWidget();
		View v;
		TextView textView;
		// The highlighted text view is looked up by R.id.name, the id passed to addIntentTab for
		// every tab's label. An index outside the tab count leaves every tab white.
		for (int index = 0; index < tabWidget.getTabCount(); ++index) {
			v = tabWidget.getChildAt(index);
			textView = (TextView) v.findViewById(R.id.name);
			if (index == currentTab)
				textView.setTextColor(getResources().getColor(R.color.sand));
			else
				textView.setTextColor(getResources().getColor(R.color.white));
		}
	}

	public final void refreshCash() {

        // The donate item's type ID comes from the database, looked up on a background thread. The
        // on-screen count is set afterwards in onPostExecute.
        RPGPlusApplication.getDatabaseAgent().new DatabaseTask() {
            @Override
            public void doInBackground(DatabaseAdapter gameAdapter) {
                int donateTypeId;
                GuildDonateables item = RPGPlusApplication.database().getGuildDonateableItem(gameAdapter);
                // With no donateable row in the database, the fixed item ID 3152 is used instead.
                if (item == null)
                    donateTypeId = 3152;
                else
                    donateTypeId = item.mDonateTypeId;
                // Copied into the task's own field so that onPostExecute can read the value found
                // in the background.
                this.donateTypeId = donateTypeId;
            }

            @Override
            public void onPostExecute() {
                // The count shown is the player's own quantity of the donate item, not the
                // guild's.
                final int playerConcrete = GameDataManager.INSTANCE.playerState.getItemQuantity(donateTypeId);
                final TextView v = (TextView) findViewById(R.id.concrete_textview);
                v.setText("" + playerConcrete);
            }

            private int donateTypeId;

        }.execute(this);

		// Cash is set at once from the in-memory player state, formatted by NumberFormatter, while
		// the concrete count fills in only when the database task finishes.
		final long playerCash = GameDataManager.INSTANCE.playerState.player.mMoney;
		final TextView cashTextView = (TextView) findViewById(R.id.cash_textview);
		cashTextView.setText(NumberFormatter.format(playerCash));

	}

	/**
	 * Relies on the leader and officer layouts placing the requests tab at index 2, and must run
	 * after the tabs are added. Plain members have no requests tab, so nothing changes for them.
	 */
	public final void updateRequestTabTitle() {

		if (currentMember.mRankId == GUILD_OFFICER || currentMember.mRankId == GUILD_LEADER) {
			// 2 is the request tab
			View v = getTabWidget().getChildAt(2);

			// With 3 pending join requests the label reads the faction_request string followed by
			// " (3)". With none, or before details are loaded, it shows the bare string.
			if ((guildDetails != null) && (guildDetails.mJoinRequests != null) && guildDetails.mJoinRequests.size() > 0) {
				((TextView) v.findViewById(R.id.name)).setText(getString(R.string.faction_request) + " ("
						+ guildDetails.mJoinRequests.size() + ")");
			} else {
				((TextView) v.findViewById(R.id.name)).setText(getString(R.string.faction_request));
			}
		}
	}
}
