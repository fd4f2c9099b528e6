/*
 * Shows the pending join requests held in the parent GuildActivity's guild details, and lets the
 * player accept or reject one or all of them or open an applicant's profile. onResume first draws
 * the list from the cached details, then asks the server for the player's guild;
 * PlayerGuildProtocol stores the reply on the parent and calls refreshRequestList again. Button
 * clicks show the progress overlay and open a JoinRequestDialog with a method name and a parameter
 * list. joinRequestProtocol reads those method names back from a failed response to choose an
 * error dialog, and on success replaces the parent's guild details, current member, owner name and
 * inventory totals.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildJoinRequests;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildRequestParam;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.profile.person.PersonProfileActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import unnamed.DismissClickListener;
import unnamed.GameDataManager;
import unnamed.GuildErrorCode;
import unnamed.JoinRequestAdapter;
import unnamed.JoinRequestDialog;
import unnamed.MessageDialogs;
import unnamed.ProfileSession;
import unnamed.ProgressOverlay;

public class GuildRequestActivity extends CCActivity implements OnClickListener {

	/**
	 * This is looked up in onResume, so refreshRequestList must not run before the first onResume.
	 */
	private ListView requestList;
	private JoinRequestAdapter requestAdapter;
	/**
	 * Handles the "load_rival" reply sent when a request row is tapped.
	 */
	private final CommandProtocol rivalLoadProtocol = new CommandProtocol() {

		@Override
		public final void onCommandError(CommandResponse response, String errorMessage, String title) {
			ProgressOverlay.hide();
			GuildRequestActivity context = GuildRequestActivity.this;
			// A non-empty server message is shown as is; otherwise the load-error text is shown
			// with the same title. Both paths skip the dialog when the activity is finishing.
			if (!"".equals(errorMessage) && !GuildRequestActivity.this.isFinishing()) {
				MessageDialogs.showMessage(title, errorMessage, context);
			} else {
				if (!GuildRequestActivity.this.isFinishing()) {
					MessageDialogs.showMessage(title, getString(R.string.faction_load_error), context);
				}
			}
		}

		@Override
		public final void onCommandSuccess(CommandResponse response) {
			ProgressOverlay.hide();
			// The rival data is put on the shared ProfileSession before the profile screen starts.
			// That screen receives only a title and the "applicant" type as extras.
			ProfileSession.getInstance().rivalInfo = (RivalInfo) response.mReturnValue;
			Intent intent = new Intent(GuildRequestActivity.this, PersonProfileActivity.class);
			intent.putExtra("jp.talveren.rpgplus.extras.title", getString(R.string.applicant_profile_title));
			intent.putExtra("jp.talveren.rpgplus.extras.type", "applicant");
			startActivity(intent);
		}

	};

	/**
	 * Closes the whole parent guild screen. This is the button for unknown errors.
	 */
	final DialogInterface.OnClickListener finishGuildListener = new DialogInterface.OnClickListener() {
		public final void onClick(DialogInterface dialog, int which) {
			((GuildActivity) getParent()).finish();
			dialog.dismiss();
		};
	};

	/**
	 * Restarts the parent guild screen so it reloads its data. This is the button for rank,
	 * membership and capacity errors.
	 */
	final DialogInterface.OnClickListener refreshGuildListener = new DialogInterface.OnClickListener() {
		public final void onClick(DialogInterface dialog, int which) {
			((GuildActivity) getParent()).restartActivity();
			dialog.dismiss();
		};
	};

	@Override
	public void onClick(View v) {
		// One list is built per click, and what goes in it depends on the action. Single accept
		// and reject put a GuildRequestParam with the player id, the bulk actions leave it empty,
		// and a row tap puts the raw player id string.
		ArrayList<Object> param = new ArrayList<>();

		switch (v.getId()) {
		// For the single and row-tap cases, the clicked view's tag must be that row's
		// GuildJoinRequests, or the cast fails.
		case R.id.accept_button:
			// The overlay is shown before the confirmation dialog opens. joinRequestProtocol hides
			// it when a result arrives.
			ProgressOverlay.show(getParent());
			GuildJoinRequests joinRequest = (GuildJoinRequests) v.getTag();
			param.add(new GuildRequestParam(joinRequest.mPlayerId));
			new JoinRequestDialog(GuildRequestActivity.this, getText(R.string.faction_request_accept).toString(), joinRequest, "accept_join_request", param).show();
			break;
		case R.id.remove_button:
			ProgressOverlay.show(getParent());
			joinRequest = (GuildJoinRequests) v.getTag();
			param.add(new GuildRequestParam(joinRequest.mPlayerId));
			new JoinRequestDialog(GuildRequestActivity.this, getText(R.string.faction_request_reject).toString(), joinRequest, "reject_join_request", param).show();
			break;
		case R.id.reject_all_button:
			ProgressOverlay.show(getParent());
			// The bulk actions pass a null request along with the empty parameter list.
			new JoinRequestDialog(GuildRequestActivity.this, getText(R.string.faction_reject_all).toString(), null, "reject_all_join_requests", param).show();
			break;
		case R.id.accept_all_button:
			ProgressOverlay.show(getParent());
			new JoinRequestDialog(GuildRequestActivity.this, getText(R.string.faction_accept_all).toString(), null, "accept_all_join_requests", param).show();
			break;
		case R.id.faction_request_background:
			joinRequest = (GuildJoinRequests) v.getTag();
			param.add(joinRequest.mPlayerId);
			ProgressOverlay.show(getParent());
			// Sends the player id to "load_rival" under "battle.battle"; the reply arrives in
			// rivalLoadProtocol.
			new Command(new WeakReference<Context>(this), "load_rival", "battle.battle", param, Command.SYNCHRONOUS, null, rivalLoadProtocol);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faction_requests);

		requestAdapter = new JoinRequestAdapter(this);

		// Only the two bulk buttons are wired to this listener here.
		findViewById(R.id.accept_all_button).setOnClickListener(this);
		findViewById(R.id.reject_all_button).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list view is looked up before refreshRequestList, which uses it.
		requestList = (ListView) findViewById(R.id.guild_request_list);
		refreshRequestList();

		// The list is first shown from cached data and then reloaded from the server. That reply
		// redraws it again through PlayerGuildProtocol, which ignores errors.
		CommandProtocol protocol = new PlayerGuildProtocol(this);
		new Command(new WeakReference<Context>(this), "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, protocol);
	}

	final void refreshRequestList() {
		// The permission comes from the parent's current member. Its permission list must contain
		// "accept_join_request" for the bulk buttons to show.
		boolean canAccept = ((GuildActivity) getParent()).currentMember.mPermissions.contains("accept_join_request");

		if (canAccept) {
			findViewById(R.id.accept_all_button).setVisibility(View.VISIBLE);
			findViewById(R.id.reject_all_button).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.accept_all_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.reject_all_button).setVisibility(View.INVISIBLE);
		}

		ArrayList<GuildJoinRequests> guildRequestList = ((GuildActivity) getParent()).guildDetails.mJoinRequests;
		// This check runs after the permission check, so an empty list sets the bulk buttons to
		// GONE whatever the permission. Example: with permission and zero requests, they go
		// VISIBLE and then GONE.
		if (guildRequestList.size() > 0) {
			findViewById(R.id.request_no_pending_textview).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.request_no_pending_textview).setVisibility(View.VISIBLE);
			findViewById(R.id.accept_all_button).setVisibility(View.GONE);
			findViewById(R.id.reject_all_button).setVisibility(View.GONE);
		}

		requestList.setAdapter(requestAdapter);
		// The adapter shares the parent's list rather than a copy, and notifyDataSetChanged
		// redraws the rows from it.
		requestAdapter.joinRequests = guildRequestList;
		requestAdapter.notifyDataSetChanged();
	}

	/**
	 * Result handler for the four join-request methods. onCommandError picks a dialog from the
	 * response's method name and the reply's "reason".
	 */
	public final CommandProtocol joinRequestProtocol = new CommandProtocol() {

		@Override
		public final void onCommandError(CommandResponse response, String errorMessage, String title) {
			ProgressOverlay.hide();
			// Both values default to "GENERIC_ERROR", so a null response falls through to the
			// final else and shows the generic dialog.
			String action = "GENERIC_ERROR";
			String returnError = "GENERIC_ERROR";
			if (response != null) {
				action = response.mMethod;

				HashMap<String, String> retVal = (HashMap<String, String>) response.mReturnValue;
				if (retVal != null) returnError = retVal.get("reason");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(GuildRequestActivity.this, R.style.Theme_Translucent_Alert));
			// This dismiss button stays only where a case sets no other: invalid parameters,
			// event-active, one-time and already-in-guild errors. Rank, membership and capacity
			// errors restart the parent instead, and unknown reasons finish it.
			builder.setPositiveButton(R.string.ok, new GuildCommandProtocol.DismissListener());

			if (action.equals("accept_join_request")) {
				switch (GuildErrorCode.fromString(returnError)) {
				case INVALID_PARAMETERS:
					builder.setTitle(R.string.faction_error_title_invalid_parameters);
					builder.setMessage(R.string.faction_error_invalid_parameters);
					break;
				case INSUFFICIENT_RANK:
					builder.setTitle(R.string.faction_error_title_insufficient_rank);
					builder.setMessage(R.string.faction_error_insufficient_rank);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case NOT_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_not_in_guild);
					builder.setMessage(R.string.faction_error_not_in_guild);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case MEMBER_CAPACITY_REACHED:
					builder.setTitle(R.string.faction_error_title_member_capacity_reached);
					builder.setMessage(R.string.faction_error_member_capacity_reached_accept_join_request);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				// KH_WAR_ACTIVE and KH_EVENT_ACTIVE show the same title and text.
				case KH_WAR_ACTIVE:
					builder.setTitle(R.string.faction_error_title_kh_event_active);
					builder.setMessage(R.string.faction_error_kh_event_active);
					break;
				case KH_EVENT_ACTIVE:
					builder.setTitle(R.string.faction_error_title_kh_event_active);
					builder.setMessage(R.string.faction_error_kh_event_active);
					break;
				// Both spellings of this code show one dialog.
				case ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT:
				case ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT:
					builder.setTitle(R.string.faction_error_title_only_allow_one_time_during_kh_event);
					builder.setMessage(R.string.faction_error_only_allow_one_time_during_kh_event);
					break;
				// This code shares the WD event title and text.
				case ONLY_ALLOW_ONE_TIME_DURING_WD_EVENT:
					builder.setTitle(R.string.faction_error_title_wd_event_active);
					builder.setMessage(R.string.faction_error_wd_event_active);
					break;
				case WD_EVENT_ACTIVE:
					builder.setTitle(R.string.faction_error_title_wd_event_active);
					builder.setMessage(R.string.faction_error_wd_event_active);
					break;
				case ALREADY_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_already_in_guild);
					builder.setMessage(R.string.faction_error_already_in_guild_accept_join_request);
					break;
				default:
					builder.setTitle(R.string.faction_error_title_generic_error);
					builder.setMessage(R.string.faction_error_generic_error);
					builder.setPositiveButton(R.string.ok, finishGuildListener);
					break;
				}
			} else if (action.equals("reject_join_request")) {
				// Rejecting one request handles only rank, parameter and membership errors; any
				// other reason finishes the parent.
				switch (GuildErrorCode.fromString(returnError)) {
				case INSUFFICIENT_RANK:
					builder.setTitle(R.string.faction_error_title_insufficient_rank);
					builder.setMessage(R.string.faction_error_insufficient_rank);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case INVALID_PARAMETERS:
					builder.setTitle(R.string.faction_error_title_invalid_parameters);
					builder.setMessage(R.string.faction_error_invalid_parameters);
					break;
				case NOT_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_not_in_guild);
					builder.setMessage(R.string.faction_error_not_in_guild);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				default:
					builder.setTitle(R.string.faction_error_title_generic_error);
					builder.setMessage(R.string.faction_error_generic_error);
					builder.setPositiveButton(R.string.ok, finishGuildListener);
					break;
				}
			} else if (action.equals("accept_all_join_requests")) {
				// Accept-all mirrors single accept, with two differences. INVALID_PARAMETERS falls
				// to the default branch, and the capacity and already-in-guild cases use the
				// accept-all message variants.
				switch (GuildErrorCode.fromString(returnError)) {
				case INSUFFICIENT_RANK:
					builder.setTitle(R.string.faction_error_title_insufficient_rank);
					builder.setMessage(R.string.faction_error_insufficient_rank);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case MEMBER_CAPACITY_REACHED:
					builder.setTitle(R.string.faction_error_title_member_capacity_reached);
					builder.setMessage(R.string.faction_error_member_capacity_reached_accept_all_join_requests);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case KH_WAR_ACTIVE:
					builder.setTitle(R.string.faction_error_title_kh_event_active);
					builder.setMessage(R.string.faction_error_kh_event_active);
					break;
				case KH_EVENT_ACTIVE:
					builder.setTitle(R.string.faction_error_title_kh_event_active);
					builder.setMessage(R.string.faction_error_kh_event_active);
					break;
				case ONLY_ALLLOW_ONE_TIME_DURING_KH_EVENT:
				case ONLY_ALLOW_ONE_TIME_DURING_KH_EVENT:
					builder.setTitle(R.string.faction_error_title_only_allow_one_time_during_kh_event);
					builder.setMessage(R.string.faction_error_only_allow_one_time_during_kh_event);
					break;
				case ONLY_ALLOW_ONE_TIME_DURING_WD_EVENT:
					builder.setTitle(R.string.faction_error_title_wd_event_active);
					builder.setMessage(R.string.faction_error_wd_event_active);
					break;
				case WD_EVENT_ACTIVE:
					builder.setTitle(R.string.faction_error_title_wd_event_active);
					builder.setMessage(R.string.faction_error_wd_event_active);
					break;
				case NOT_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_not_in_guild);
					builder.setMessage(R.string.faction_error_not_in_guild);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case ALREADY_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_already_in_guild);
					builder.setMessage(R.string.faction_error_already_in_guild_accept_all_join_requests);
					break;
				default:
					builder.setTitle(R.string.faction_error_title_generic_error);
					builder.setMessage(R.string.faction_error_generic_error);
					builder.setPositiveButton(R.string.ok, finishGuildListener);
					break;
				}
			} else if (action.equals("reject_all_join_requests")) {
				// Reject-all handles only rank and membership errors.
				switch (GuildErrorCode.fromString(returnError)) {
				case INSUFFICIENT_RANK:
					builder.setTitle(R.string.faction_error_title_insufficient_rank);
					builder.setMessage(R.string.faction_error_insufficient_rank);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				case NOT_IN_GUILD:
					builder.setTitle(R.string.faction_error_title_not_in_guild);
					builder.setMessage(R.string.faction_error_not_in_guild);
					builder.setPositiveButton(R.string.ok, refreshGuildListener);
					break;
				default:
					builder.setTitle(R.string.faction_error_title_generic_error);
					builder.setMessage(R.string.faction_error_generic_error);
					builder.setPositiveButton(R.string.ok, finishGuildListener);
					break;
				}
			} else {
				// Any other method name, including the "GENERIC_ERROR" default, shows the generic
				// error and finishes the parent.
				builder.setTitle(R.string.faction_error_title_generic_error);
				builder.setMessage(R.string.faction_error_generic_error);
				builder.setPositiveButton(R.string.ok, finishGuildListener);
			}
			builder.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		public final void onCommandSuccess(CommandResponse response) {
			ProgressOverlay.hide();
			HashMap<String, Object> returnVal = (HashMap<String, Object>) response.mReturnValue;
			GuildActivity activity = (GuildActivity) getParent();

			// Replaces the parent's details with "guild_details", converted by the shared object
			// mapper. updateMemberRanks is called before the member scan below.
			activity.guildDetails = RPGPlusApplication.getObjectMapper().convertValue(returnVal.get("guild_details"), GuildDetails.class);
			activity.guildDetails.updateMemberRanks();
			// One pass sets two things. currentMember becomes the entry with the local player's
			// id, and the owner name comes from the member with rank id 1. If several entries
			// match, the last one wins.
			for (Object element : activity.guildDetails.mGuildMembers.toArray()) {
				if (((GuildMember) element).mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
					activity.currentMember = (GuildMember) element;
				}
				if (((GuildMember) element).mRankId == 1) {
					activity.guildDetails.mSummary.mOwnerName = ((GuildMember) element).mUsername;
				}
			}

			// Builds an item-id map and sums the quantities. inventoryCount is reset first, so
			// totals do not build up across replies. Example: items with quantities 3 and 2 give
			// 5. A repeated item id keeps the later item in the map, but both quantities are
			// counted.
			Map inventoryById = new HashMap<>();
			activity.inventoryCount = 0;
			for (int i = 0; i < activity.guildDetails.mInventoryList.size(); i++) {
				inventoryById.put(activity.guildDetails.mInventoryList.get(i).mItemId, activity.guildDetails.mInventoryList.get(i));
				activity.inventoryCount += activity.guildDetails.mInventoryList.get(i).mQuantity;
			}
			activity.inventoryMap = inventoryById;

			activity.updateRequestTabTitle();
			ArrayList<GuildJoinRequests> guildRequestList = activity.guildDetails.mJoinRequests;

			// Rebinds the adapter to the new request list after the tab title update.
			requestAdapter.joinRequests = guildRequestList;
			requestList.setAdapter(requestAdapter);
			requestAdapter.notifyDataSetChanged();

			// The details are saved on GameDataManager, so later readers of getGuildDetails, such
			// as the ranking screen's guild id lookup, see the new data.
			GameDataManager.INSTANCE.setGuildDetails(activity.guildDetails);

			// Applies the same empty-list visibility rule as refreshRequestList.
			if (guildRequestList.size() > 0) {
				findViewById(R.id.request_no_pending_textview).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.request_no_pending_textview).setVisibility(View.VISIBLE);
				findViewById(R.id.accept_all_button).setVisibility(View.GONE);
				findViewById(R.id.reject_all_button).setVisibility(View.GONE);
			}
		}
	};
}
