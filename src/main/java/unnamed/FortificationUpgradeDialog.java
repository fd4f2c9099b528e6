/*
 * Dialog for buying fortification upgrades in a chosen quantity. The constructor shows two
 * resource costs taken from the first two entries of the cost list and sets this dialog as the
 * listener for every button. Plus and minus change mQuantity and redraw the quantity and both
 * costs as unit amount times quantity. Confirming shows a wait dialog and builds a synchronous
 * buy_fortification command. On success, its inner protocol updates the shared guild state, the
 * resources and the city badge, then closes the wait dialog and this dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.GuildPurchaseFortParam;
import jp.talveren.rpgplus.data.databaserow.Item;

public class FortificationUpgradeDialog extends BaseDialog implements View.OnClickListener {
  /**
   * Unit costs per upgrade; only indices 0 and 1 are read, so the list needs at least two entries
   * or the constructor throws.
   */
  public final List<GuildFortificationUpgradeCosts> mCostsList;
  /**
   * Starts at 1, and minus never takes it below 1. Plus has no upper check; at 100 it hides
   * plus_button_block, and dropping back to 99 shows it again.
   */
  public int mQuantity = 1;
  /**
   * Fortification type, taken from the first cost entry and sent with the purchase.
   */
  public final int mType;

  public FortificationUpgradeDialog(Context context, List<GuildFortificationUpgradeCosts> costs, Map<Integer, Item> itemMap) {
    super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
    this.mCostsList = costs;

    this.setContentView(ResourceIds.getLayout("faction_upgrade_purchase_dialog"));

    GuildFortificationUpgradeCosts firstCost = costs.get(0);
    GuildFortificationUpgradeCosts secondCost = costs.get(1);

    int nextLevel = firstCost.mLevel;
    mType = firstCost.type;

    RPGPlusAsyncImageView firstIcon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("first_item_icon"));
    // Each icon is looked up in itemMap by the cost's resource type id; a missing key passes null
    // to setItemImage.
    GuildResourceRegistry.setItemImage(firstIcon, itemMap.get(firstCost.mResourceTypeId));

    RPGPlusAsyncImageView secondIcon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("second_item_icon"));
    GuildResourceRegistry.setItemImage(secondIcon, itemMap.get(secondCost.mResourceTypeId));

    TextView firstCostText = (TextView) findViewById(ResourceIds.getId("first_item_cost"));
    // The first amounts shown are the unit amounts, which match the starting quantity of 1.
    firstCostText.setText(NumberFormatter.format(firstCost.mResourceAmount));

    TextView secondCostText = (TextView) findViewById(ResourceIds.getId("second_item_cost"));
    secondCostText.setText(NumberFormatter.format(secondCost.mResourceAmount));

    // All five buttons share this dialog as their listener, and onClick tells them apart by view
    // id.
    this.findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
    this.findViewById(ResourceIds.getId("neg_button")).setOnClickListener(this);
    this.findViewById(ResourceIds.getId("pos_button")).setOnClickListener(this);

    TextView quantity = (TextView) this.findViewById(ResourceIds.getId("quantity"));
    quantity.setText(NumberFormatter.format(mQuantity));
    this.findViewById(ResourceIds.getId("minus_button")).setOnClickListener(this);
    this.findViewById(ResourceIds.getId("plus_button")).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Close and negative both just dismiss, without sending any command.
    if (v.getId() == ResourceIds.getId("close_button")) {
      this.dismiss();
    } else if (v.getId() == ResourceIds.getId("neg_button")) {
      this.dismiss();
    } else if (v.getId() == ResourceIds.getId("pos_button")) {
      // The wait dialog opened here is closed by BuyFortificationProtocol, on error as well as on
      // success.
      WaitDialog.show(this.getContext());

      WeakReference<Context> fragRef = new WeakReference<Context>(this.getContext());
      ArrayList<Object> params = new ArrayList<Object>();
      // Sends the quantity at the time of the click; pressing plus twice from the start buys 3.
      GuildPurchaseFortParam purParam = new GuildPurchaseFortParam(mType, mQuantity);
      params.add(purParam);
      // The Command is not kept. The protocol gets this dialog so it can dismiss it after a
      // successful purchase.
      new Command(fragRef, "buy_fortification", "guilds.guilds", params, Command.SYNCHRONOUS, null, new BuyFortificationProtocol(this.getContext(), this));
    } else if (v.getId() == ResourceIds.getId("minus_button")) {
      // At quantity 1 the minus button does nothing.
      if (this.mQuantity != 1) {
        TextView quantity = (TextView) this.findViewById(ResourceIds.getId("quantity"));
        this.mQuantity--;
        quantity.setText(NumberFormatter.format(this.mQuantity));
        // Moving from 100 down to 99 shows again the block that plus hid at 100.
        if (this.mQuantity == 99) {
          View plusButtonBlock = this.findViewById(ResourceIds.getId("plus_button_block"));
          plusButtonBlock.setVisibility(View.VISIBLE);
        }

        GuildFortificationUpgradeCosts firstCost = this.mCostsList.get(0);
        GuildFortificationUpgradeCosts secondCost = this.mCostsList.get(1);

        TextView firstCostText = (TextView) findViewById(ResourceIds.getId("first_item_cost"));
        // Costs scale linearly: a unit amount of 250 at quantity 4 shows 1000.
        firstCostText.setText(NumberFormatter.format(firstCost.mResourceAmount * this.mQuantity));

        TextView secondCostText = (TextView) findViewById(ResourceIds.getId("second_item_cost"));
        secondCostText.setText(NumberFormatter.format(secondCost.mResourceAmount * this.mQuantity));
      }
    } else if (v.getId() == ResourceIds.getId("plus_button")) {
      TextView quantity = (TextView) this.findViewById(ResourceIds.getId("quantity"));
      this.mQuantity++;
      quantity.setText(NumberFormatter.format(this.mQuantity));
      // Only the block's visibility changes here; mQuantity itself is not limited to 100.
      if (this.mQuantity == 100) {
        View plusButtonBlock = this.findViewById(ResourceIds.getId("plus_button_block"));
        plusButtonBlock.setVisibility(View.INVISIBLE);
      }

      GuildFortificationUpgradeCosts firstCost = this.mCostsList.get(0);
      GuildFortificationUpgradeCosts secondCost = this.mCostsList.get(1);

      TextView firstCostText = (TextView) findViewById(ResourceIds.getId("first_item_cost"));
      firstCostText.setText(NumberFormatter.format(firstCost.mResourceAmount * this.mQuantity));

      TextView secondCostText = (TextView) findViewById(ResourceIds.getId("second_item_cost"));
      secondCostText.setText(NumberFormatter.format(secondCost.mResourceAmount * this.mQuantity));
    }
  }

  /**
   * Callback for the purchase command. As an inner class it reaches the outer dialog's owner
   * activity on success.
   */
  private class BuyFortificationProtocol extends GuildCommandProtocol {
    public final Dialog mDialog;

    public BuyFortificationProtocol(Context context, Dialog dialog) {
      super(context, null);
      this.mDialog = dialog;
    }

    @Override
    public List<FactionErrorType> getRetryableErrors() {
      // The three faction errors this command reports to the base protocol as retryable.
      return Arrays.asList(new FactionErrorType[] { FactionErrorType.INSUFFICIENT_RANK, FactionErrorType.INSUFFICIENT_RESOURCES, FactionErrorType.NOT_IN_GUILD });
    }

    @Override
    public void onCommandError(CommandResponse response, String title, String message) {
      // Closes the wait dialog before the base error handling runs. This class does not dismiss
      // the purchase dialog on error.
      WaitDialog.close();
      super.onCommandError(response, title, message);
    }

    @Override
    public void onCommandSuccess(final CommandResponse response) {
      // The return value is cast to GuildBuyFortificationResult, so any other type throws
      // ClassCastException.
      GuildBuyFortificationResult result = (GuildBuyFortificationResult) response.mReturnValue;
      GuildFortificationLoad fortificationLoad = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;
      // Only the fortification list of the shared load object is replaced; the object is then
      // reapplied to the guild state.
      fortificationLoad.mFortificationList = result.mFortificationList;
      GuildFragmentActivity.GuildState.getInstance().applyFortificationUpgrades(fortificationLoad);

      // The resource list returned by the server replaces the registry's resources.
      GuildResourceRegistry.instance.setResources(result.mResourcesList);

      // The badge is refreshed only when the owner activity is a GuildFragmentActivity; a null
      // owner fails the instanceof check.
      Activity activity = FortificationUpgradeDialog.this.getOwnerActivity();
      if (activity instanceof GuildFragmentActivity) {
        GuildFragmentActivity fragmentActivity = (GuildFragmentActivity) activity;
        fragmentActivity.updateCityBadge();
      }

      // Both dialogs close only after all state updates are done.
      WaitDialog.close();
      this.mDialog.dismiss();
    }
  }
}
