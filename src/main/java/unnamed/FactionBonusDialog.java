/*
 * Shows a guild bonus item in a dialog and handles buying it. The constructor saves the current
 * member's permission string and starts an async load task, passing it this dialog and the item.
 * bonusTree, cost, currentCount and maxCount start as null and zero and are filled through the
 * static setters. A buy tap checks permission, prerequisite inventory, the purchase limit and
 * guild money, then sends a synchronous "buy_item" command. The command's protocol rebuilds the
 * shared GuildState member, inventory and resources from the returned guild details, then
 * dismisses this dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyItemParam;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.databaserow.GuildBonusTree;
import jp.talveren.rpgplus.data.databaserow.Item;

public class FactionBonusDialog extends BaseDialog implements View.OnClickListener {
	
	/**
	 * Null until loaded; while it is null, a buy tap only dismisses the dialog.
	 */
	public GuildBonusTree bonusTree;
	/**
	 * Price compared against the guild's "money" resource.
	 */
	public long cost;
	/**
	 * Purchases so far; once this reaches maxCount, buying is refused. While both are still zero,
	 * 0 >= 0 refuses as well.
	 */
	public long currentCount;
	public long maxCount;
	
	/**
	 * Snapshot of the member's permission string taken at construction; buying requires that it
	 * contain "buy".
	 */
	public final String permissions;
	public final Item item;

	public FactionBonusDialog(Context context, Item item) {
		super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
		setContentView(ResourceIds.getLayout("faction_bonus_dialog"));
		this.item = item;
		this.permissions = GuildFragmentActivity.GuildState.getInstance().member.mPermissions;

		(new GuildBonusLoadTask2(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), item)).execute(getContext());
	}
	
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.getId("close_button"))
			this.dismiss();
		else if (v.getId() == ResourceIds.getId("buy_button")) {
			long cash = GuildResourceRegistry.instance.getResourceAmount("money");
			// Any failed precondition only closes the dialog. For example, currentCount 3 with
			// maxCount 3, or a prerequisite count of 10 with a guild inventory total of 8.
			if (!permissions.contains("buy") || bonusTree == null || bonusTree.mPrereqCount > GuildFragmentActivity.GuildState.getInstance().totalInventory || currentCount >= maxCount) {
				this.dismiss();
			}
			else if (cost > cash){
				(new FactionNeedDialog.CashNeedDialog(getContext(), cost, cash)).show();
			}
			else {
				// send buy item request
				WaitDialog.show(this.getContext());
				// The single request parameter asks for quantity 1 of this item's id.
				List<Object> params = new ArrayList<>();
				params.add(new GuildBuyItemParam(1, item.mId));
				BuyGuildItemProtocol pact = new BuyGuildItemProtocol(this.getContext(), this);
				// The response is delivered to pact, which dismisses this dialog on both success
				// and error.
				new Command(new WeakReference<Context>(this.getContext()), "buy_item", "guilds.guilds", params,
						Command.SYNCHRONOUS, params.get(0).toString(), pact);
			}
		}
	}
	
	/**
	 * Command callback for the buy request. Both outcomes close the wait dialog first and dismiss
	 * the purchase dialog last.
	 */
	private class BuyGuildItemProtocol extends GuildCommandProtocol {
		public final Dialog dialog;
		
		public BuyGuildItemProtocol(Context context, Dialog dialog){
			super(context, null);
			this.dialog = dialog;
		}

		@Override
		public List<FactionErrorType> getRetryableErrors() {
			// The error kinds reported as retryable to the base GuildCommandProtocol.
			return Arrays.asList(
					FactionErrorType.INSUFFICIENT_RANK,
					FactionErrorType.INSUFFICIENT_RESOURCES,
					FactionErrorType.NOT_IN_GUILD
			);
		}


		@SuppressWarnings("unchecked")
		@Override
		public void onCommandSuccess(CommandResponse response) {
			WaitDialog.close();
			
			// The return value is a map whose "guild_details" entry is converted into GuildDetails
			// by the application's object mapper.
			Map<String, Object> rspData = (Map<String, Object>) response.mReturnValue;
			GuildDetails details = RPGPlusApplication.getObjectMapper().convertValue(rspData.get("guild_details"), GuildDetails.class);
			
			// Ranks are updated before the loop, which reads mRankId to find the leader.
			details.updateMemberRanks();
			// grab relevant player data
			for (Object o : details.mGuildMembers.toArray()) {
				GuildMember member = (GuildMember) o;
				
				// Replaces the cached member for the current player, so later permission reads see
				// the member data returned by the purchase.
				if (member.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
					GuildFragmentActivity.GuildState.getInstance().member = member;
				}
				
				if (member.mRankId == GuildMember.GuildRank.RANK_LEADER.getRankId()) {
					// The leader's username becomes the summary's owner name.
					details.mSummary.mOwnerName = member.mUsername;
				}
			}
			
			// set inventory
			Map inventoryByItem = GuildFragmentActivity.GuildState.getInstance().inventoryByItem;
			// The inventory is rebuilt from scratch. totalInventory becomes the sum of the
			// quantities (for example, 2 + 5 = 7) and is what onClick compares with mPrereqCount.
			inventoryByItem.clear();
			GuildFragmentActivity.GuildState.getInstance().totalInventory = 0;
			
			for (int i = 0; i < details.mInventoryList.size(); ++i) {
				inventoryByItem.put(details.mInventoryList.get(i).mItemId, details.mInventoryList.get(i));
				GuildFragmentActivity.GuildState.getInstance().totalInventory += details.mInventoryList.get(i).mQuantity;
			}
			
			// Guild money read by later buy taps comes from this resource list.
			GuildResourceRegistry.instance.setResources(details.mResourceList);
			Activity activity = getOwnerActivity();
			// The city badge is refreshed only when the dialog belongs to a GuildFragmentActivity.
			if (activity instanceof GuildFragmentActivity) {
				((GuildFragmentActivity) activity).updateCityBadge();
			}
			
			GameDataManager.INSTANCE.setGuildDetails(details);
			dialog.dismiss();
		}

		@Override
		public void onCommandError(CommandResponse response, String title, String message) {
			// The wait dialog is closed before the base class handles the error.
			WaitDialog.close();
			super.onCommandError(response, title, message);
			dialog.dismiss();
		}
	}


	/**
	 * Static setters that return the value they assign.
	 */
	public static GuildBonusTree setBonusTree(FactionBonusDialog obj, GuildBonusTree toSet){
		obj.bonusTree = toSet;
		return toSet;
	}

	public static long setCurrentCount(FactionBonusDialog obj, long toSet){
		obj.currentCount = toSet;
		return toSet;
	}

	public static long setMaxCount(FactionBonusDialog obj, long toSet){
		obj.maxCount = toSet;
		return toSet;
	}

	public static long setCost(FactionBonusDialog obj, long toSet){
		obj.cost = toSet;
		return toSet;
	}
	
	public static GuildBonusTree getBonusTree(FactionBonusDialog obj) {
		return obj.bonusTree;
	}
	
	public static Item getItem(FactionBonusDialog obj) {
		return obj.item;
	}
	
	public static long getCost(FactionBonusDialog obj) {
		return obj.cost;
	}
	
	public static long getCurrentCount(FactionBonusDialog obj) {
		return obj.currentCount;
	}
	
	public static long getMaxCount(FactionBonusDialog obj) {
		return obj.maxCount;
	}

	public static String getPermissions(FactionBonusDialog obj) {
		return obj.permissions;
	}
}
