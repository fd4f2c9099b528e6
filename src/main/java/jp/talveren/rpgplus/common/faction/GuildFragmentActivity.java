/*
 * Hosts the tabbed guild screen: onCreate shows a wait dialog and issues a load_player_guild
 * command, passing a GuildLoadProtocol whose callbacks fill shared state and then call the
 * subclass's createTabs. On success the reply is converted into GuildDetails, stored in
 * GameDataManager and the guild resource registry, and mirrored into the GuildState singleton,
 * which keeps the player's own member entry, the inventory per item and its total. GuildState
 * lives until onDestroy clears it, so later calls such as updateCityBadge read the member rank
 * loaded here. reload tears down tabs, fragments and dialogs and recreates the activity, which
 * repeats the load.
 */
package jp.talveren.rpgplus.common.faction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;

import unnamed.BaseDialog;
import unnamed.FactionErrorType;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.GuildResourceRegistry;
import unnamed.HelpDialog;
import unnamed.ButtonTapRunnable;
import unnamed.ResourceIds;
import unnamed.SafeAlertDialogBuilder;
import unnamed.WaitDialog;
import unnamed.WaitDialog2;

public abstract class GuildFragmentActivity extends TabFragmentActivity {
	public static final int GUILD_NOT_MEMBER = 0;
	public static final String TAB_LIST = "faction_list";
	public static final String TAB_INFO = "faction_information";
	public static final String TAB_CHAT = "faction_chat";
	public static final String TAB_CREATE = "faction_create";
	public static final String TAB_INVITES = "faction_invites";
	public static final String TAB_DONATE = "faction_donate";
	public static final String TAB_RANKING = "faction_ranking";
	public static final String TAB_CITY = "faction_city";
	public static final String TAB_FORTIFICATION = "faction_fortification";

	public static final String INTENT_EXTRA_STARTING_TAB = "jp.talveren.rpgplus.extras.startingTab";
	public static final String INTENT_EXTRA_STARTING_TAB2 = "jp.talveren.rpgplus.extras.startingTab2";

	public boolean inGuild = false;
	public String startingTab = "";
	public View badgeView = null;

	public abstract void createTabs();

	public abstract void updateRequestTabText();

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Rebuilds the screen through reload, which recreates the activity and so loads the guild
		// again.
		reload();
	}

	@Override
	public void expandTouchArea(final View bigView, final View smallView) {
		// Grows bigView's hit rectangle by the pixel_50dp dimension on every side, so a 40px-wide
		// view with a 50px dimension gets a 140px-wide touch area whose touches are forwarded to
		// bigView.
		Rect bounds = new Rect();
		bigView.getHitRect(bounds);
		bounds.right += getResources().getDimension(ResourceIds.getDimen("pixel_50dp"));
		bounds.left -= getResources().getDimension(ResourceIds.getDimen("pixel_50dp"));
		bounds.top -= getResources().getDimension(ResourceIds.getDimen("pixel_50dp"));
		bounds.bottom += getResources().getDimension(ResourceIds.getDimen("pixel_50dp"));
		TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
		// A TouchDelegate only acts when installed on the parent, so nothing is set if the parent
		// is not a View; setting it replaces any delegate the parent already had.
		if (View.class.isInstance(bigView.getParent())) {
			final View parentViewAsView = (View) bigView.getParent();
			parentViewAsView.setTouchDelegate(touchDelegate);
		}
	}

	/* sets the requests tab label, with the pending request count if there are any */
	public void updateRequestsText(View subWindowTabHolder) {
		// Reads the join requests from the guild details cached in GameDataManager, so the count
		// reflects the last load; with 3 pending requests the label is the faction_requests text
		// followed by " (3)".
		GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
		if (details.mJoinRequests.size() > 0) {
			((TextView) subWindowTabHolder.findViewById(ResourceIds.getId("name"))).setText(getString(ResourceIds.getString("faction_requests")) + " (" + details.mJoinRequests.size() + ")");
		} else {
			((TextView) subWindowTabHolder.findViewById(ResourceIds.getId("name"))).setText(getString(ResourceIds.getString("faction_requests")));
		}
	}

	public void setBadgeVisible(boolean visible) {
		// Both guards make the call a no-op until badgeView has been assigned, and when that view
		// has no badge child.
		if (badgeView == null) {
			return;
		}

		ImageView badge = (ImageView) badgeView.findViewById(ResourceIds.getId("badge"));

		if (badge == null) {
			return;
		}

		if (visible) {
			badge.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's layout space.
			badge.setVisibility(View.INVISIBLE);
		}
	}

	public void closeButtonOnClick(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wait dialog stays up until GuildLoadProtocol closes it on success or on error.
		WaitDialog.show(this);

		setContentView(ResourceIds.getLayout("faction_layout"));

		// getStringExtra returns null when the extra is absent, so startingTab can be null here
		// despite its empty-string default.
		startingTab = getIntent().getStringExtra(INTENT_EXTRA_STARTING_TAB);
		GuildLoadProtocol protocol = new GuildLoadProtocol(this);
		// The outcome of this load goes to GuildLoadProtocol, which populates GameDataManager and
		// GuildState before calling createTabs; the tabs are built there, not here.
		new Command(new WeakReference(this), "load_player_guild", "guilds.guilds", null, Command.SYNCHRONOUS, null, protocol);
		final View parentLayout = findViewById(ResourceIds.getId("parent_layout"));
		// Queues ButtonTapRunnable on the view's message queue so it runs after onCreate has
		// returned.
		parentLayout.post(new ButtonTapRunnable(this, parentLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the shared GuildState so the next guild screen starts without this session's
		// member or inventory data.
		GuildState.getInstance().clear();
	}

	public void onHelpClick(View v) {
		HelpDialog dialog = new HelpDialog(this, getString(ResourceIds.getString("faction_header_dialog")));
		dialog.show();
	}

	/**
	 * Shows the tab badge only when the guild already has a city, the player's rank may build, and
	 * the guild's stock covers every cost of the next phase; it returns without touching the badge
	 * when no city matches that phase.
	 */
	public void updateCityBadge() {
		GuildDetails details = GameDataManager.INSTANCE.getGuildDetails();
		// Check for next city level to build
		int nextPhase = details.mSummary.city_phase_v05 + 1;
		AllianceCity_v05 nextCity = null;
		// Linear scan in which the last entry with the next phase wins; with phase -1 (no city)
		// the target is phase 0.
		for (AllianceCity_v05 city : GameServices.allianceCities) {
			if (city.phase == nextPhase) {
				nextCity = city;
			}
		}

		if (nextCity == null) {
			return;
		}

		// Rank comes from GuildState, so this relies on GuildLoadProtocol having matched the
		// player's member entry; otherwise the default GuildMember's rank is used.
		int rankID = GuildState.getInstance().member.mRankId;
		boolean hasSufficientResources = false;
		// With no city only a leader passes the rank check, but the final check hides the badge in
		// that case anyway.
		boolean hasOnlyNoCity = details.mSummary.city_phase_v05 < 0;
		if (hasOnlyNoCity) {
			hasSufficientResources = rankID == GuildMember.GuildRank.RANK_LEADER.getRankId();
		} else {
			if (rankID == GuildMember.GuildRank.RANK_LEADER.getRankId() || rankID == GuildMember.GuildRank.RANK_OFFICER.getRankId() || rankID == GuildMember.GuildRank.RANK_CO_LEADER.getRankId()) {
				// If already have city, officers or above can build/upgrade
				hasSufficientResources = true;
			}
		}

		// Resources absent from the list stay 0, so any nonzero cost for them fails the check
		// below.
		long softCurrency = 0;
		long material0 = 0;
		long material1 = 0;
		long material2 = 0;
		long material3 = 0;
		long material4 = 0;

		/* Have all required resources? */
		for (GuildResources resource : GameDataManager.INSTANCE.getGuildDetails().mResourceList) {
			if ("money".equals(resource.mId)) {
				softCurrency = resource.mResourceAmount;
			} else if ("item3152".equals(resource.mId)) {
				material0 = resource.mResourceAmount;
			} else if ("item50000449".equals(resource.mId)) {
				material1 = resource.mResourceAmount;
			} else if ("item50000450".equals(resource.mId)) {
				material2 = resource.mResourceAmount;
			} else if ("item50000451".equals(resource.mId)) {
				material3 = resource.mResourceAmount;
			} else if ("item50000452".equals(resource.mId)) {
				material4 = resource.mResourceAmount;
			}

		}

		// The first shortfall clears the flag; for example 900 money against a cost of 1000 hides
		// the badge even if every material suffices.
		if (softCurrency < nextCity.softCurrency) {
			hasSufficientResources = false;
		} else if (material0 < nextCity.material0) {
			hasSufficientResources = false;
		} else if (material1 < nextCity.material1) {
			hasSufficientResources = false;
		} else if (material2 < nextCity.material2) {
			hasSufficientResources = false;
		} else if (material3 < nextCity.material3) {
			hasSufficientResources = false;
		} else if (material4 < nextCity.material4) {
			hasSufficientResources = false;
		}

		setBadgeVisible(hasSufficientResources && !hasOnlyNoCity);
	}

	public void setInGuild(boolean inGuild) {
		this.inGuild = inGuild;
	}

	public boolean isInGuild() {
		return inGuild;
	}

	// re-loads the current interface with a new guild tab open
	public void reload() {
		// Clears the tab views and removes all current fragments in one transaction, skipping null
		// slots the fragment list can hold.
		getTabWidget().removeAllViews();
		List<Fragment> frags = getSupportFragmentManager().getFragments();
		if (frags != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (Fragment f : frags) {
				if (f != null) {
					transaction.remove(f);
				}
			}
			transaction.commit();
		}
		// Dismiss the open dialogs
		BaseDialog.dismissAll();
		// recreate destroys this instance, whose onDestroy clears GuildState, and runs onCreate
		// again, which reloads the guild.
		WaitDialog2.dismiss();
		recreate();

	}

	/**
	 * Lazily created holder shared by the activity and its load protocol; clear is an instance
	 * method that resets the static field, so existing references keep the old object while the
	 * next getInstance builds a fresh one.
	 */
	public static class GuildState {
		public static GuildState instance;
		public int totalInventory = 0;
		public GuildFortificationLoad fortificationLoad = null;
		public Map<Integer, GuildInventory> inventoryByItem = new HashMap<Integer, GuildInventory>();
		public GuildMember member = new GuildMember();

		public static GuildState getInstance() {
			if (instance == null) {
				instance = new GuildState();
			}
			return instance;
		}

		public void clear() {
			instance = null;
		}

		/**
		 * Copies hp and the upgradeable flag from the first stats entry whose level and type both
		 * match each fortification, so a level 2 fortification takes the hp of the level 2 entry
		 * of its type; unmatched ones keep their values. The load is stored even with no
		 * fortifications and returned as the same object, changed in place.
		 */
		public GuildFortificationLoad applyFortificationUpgrades(GuildFortificationLoad load) {
			if (!load.mFortificationList.isEmpty()) {
				List<GuildFortification> fortificationList = load.mFortificationList;
				List<GuildFortificationUpgrade> statsList = load.mStatsList;

				for (GuildFortification fortification : fortificationList) {
					for (GuildFortificationUpgrade fortificationUpgrade : statsList) {
						if (fortification.mLevel == fortificationUpgrade.mLevel && fortification.type == fortificationUpgrade.type) {
							fortification.mHp = fortificationUpgrade.mHp;
							fortification.mIsUpgradeable = fortificationUpgrade.mIsUpgradeable;
							break;
						}
					}
				}

			}
			fortificationLoad = load;
			return load;
		}
	}

	private static class GuildLoadProtocol extends GuildCommandProtocol {
		/**
		 * Held weakly so a pending command does not keep a closed activity alive; get() returns
		 * null once it has been collected.
		 */
		public final WeakReference<GuildFragmentActivity> activityRef;

		public GuildLoadProtocol(final GuildFragmentActivity activity) {
			super(activity, null);
			this.activityRef = new WeakReference<GuildFragmentActivity>(activity);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onCommandSuccess(final CommandResponse rawResponse) {

			// The success flag in the reply map gates every state update; createTabs and closing
			// the wait dialog happen either way.
			Map<?, ?> returnMap = (Map<?, ?>) rawResponse.mReturnValue;
			Boolean success = (Boolean) returnMap.get("success");
			if (success) {
				GuildDetails mGuild = RPGPlusApplication.getObjectMapper().convertValue(returnMap.get("guild"), GuildDetails.class);
				mGuild.updateMemberRanks();
				String username;
				String playerID;
				// Finds the current player's own entry by player ID and copies the leader's
				// username into the summary as the owner name.
				for (Object item : mGuild.mGuildMembers.toArray()) {
					GuildMember member = (GuildMember) item;
					username = member.mUsername;
					playerID = member.mPlayerID;
					if (playerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID))
						GuildState.getInstance().member = member;
					if (member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId())
						mGuild.mSummary.mOwnerName = username;
				}

				// keep track of the guild inventory state.
				Map<Integer, GuildInventory> map = GuildState.getInstance().inventoryByItem;
				GuildState.getInstance().totalInventory = 0;
				// A repeated item id overwrites the map entry but still adds to the total, so
				// entries of 3 and 4 for one item give a total of 7 and keep only the second
				// entry.
				for (int i = 0; i < mGuild.mInventoryList.size(); i++) {
					map.put(mGuild.mInventoryList.get(i).mItemId, mGuild.mInventoryList.get(i));
					GuildState.getInstance().totalInventory += mGuild.mInventoryList.get(i).mQuantity;
				}

				// rebuild the guild resources registry
				GuildResourceRegistry.instance.setResources(mGuild.mResourceList);
				GameDataManager.INSTANCE.setGuildDetails(mGuild);
			}

			GuildFragmentActivity activity = activityRef.get();
			// Tabs are built only while the activity is alive and not finishing, since the reply
			// can arrive after the screen has closed.
			if (activity != null && !activity.isFinishing()) {
				activity.createTabs();
			}

			WaitDialog.close();
		}

		@Override
		public List<FactionErrorType> getRetryableErrors() {

			// NOT_IN_GUILD is the single error type this protocol reports to its base class as
			// retryable.
			return Arrays.asList(FactionErrorType.NOT_IN_GUILD);
		}

		@Override
		public void onCommandError(final CommandResponse rawResponse, String serviceName, String functionName) {
			// Closed before the liveness check so the dialog is not left open when the activity is
			// gone.
			WaitDialog.close();

			GuildFragmentActivity activity = activityRef.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// Defaults to GENERIC_ERROR when the reply carries no return value; otherwise the
			// reason string from the reply is parsed.
			String errorically = "GENERIC_ERROR";
			if (rawResponse != null && rawResponse.mReturnValue != null) {
				Map<?, ?> returnMap = (Map<?, ?>) rawResponse.mReturnValue;
				errorically = (String) returnMap.get("reason");
			}
			FactionErrorType errorType = parseErrorCode(errorically);
			// A reason that parses to no known type shows nothing.
			if (errorType != null) {
				switch (errorType) {
				case NOT_IN_GUILD:
					// Not being in a guild is treated as a normal outcome: the tabs are still
					// built and no error dialog appears.
					activity.createTabs();
					WaitDialog.close();
					break;
				default:

					// Every other known error shows a generic alert in the translucent theme whose
					// OK button uses the shared dismiss listener.
					Context wrapper = new ContextThemeWrapper(activity, ResourceIds.getStyle("Theme_Translucent_Alert"));
					final SafeAlertDialogBuilder builder = new SafeAlertDialogBuilder(wrapper);
					GuildCommandProtocol.DismissListener dismiss = new GuildCommandProtocol.DismissListener();

					builder.setTitle(ResourceIds.getString("faction_error_title_generic_error"));
					builder.setMessage(ResourceIds.getString("faction_error_generic_error"));
					builder.setPositiveButton(ResourceIds.getString("ok"), dismiss);
					builder.show();

				}
			}
		}

	}

}
