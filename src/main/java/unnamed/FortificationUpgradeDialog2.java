/*
 * Dialog that lets a guild choose a target level for one fortification and shows the summed
 * resource costs of reaching it. The constructor sets the target one above the current level,
 * finds the highest level in the stats list, and fills a horizontal list from buildUpgradeCosts,
 * which also rewrites the bonus text. Minus lowers the target no further than one above the
 * current level, plus raises it, and each change rebuilds the costs and refills the adapter's list
 * in place. The confirm button opens a yes/no dialog whose listener receives this dialog, and the
 * nested protocols apply a purchase result to the shared guild state.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.faction.commandprotocol.GuildCommandProtocol;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildBuyFortificationResult;
import jp.talveren.rpgplus.data.GuildFortification;
import jp.talveren.rpgplus.data.GuildFortificationLoad;
import jp.talveren.rpgplus.data.GuildFortificationUpgrade;
import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.databaserow.AcMaterial;
import jp.talveren.rpgplus.data.databaserow.AcResource;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.common.HorizontalListView;

public class FortificationUpgradeDialog2 extends BaseDialog implements View.OnClickListener {
    public HorizontalListView listView;
    public final FortificationResourceAdapter adapter;
    public final GuildFortificationLoad loadData;
    public final GuildFortification fortification;
    /**
     * Held weakly, so each use reads get() and skips its work when the context is gone.
     */
    public final WeakReference<Context> contextRef;
    public final List<AcMaterial> acMaterials;
    public final List<AcResource> acResources;
    public final Map<Integer, Item> itemsById;
    public final Map<Integer, String> mResourceNames;
    public TextView mBonusText;
    /**
     * Target level the costs are summed up to, not the fortification's own level.
     */
    public int currentLevel;
    /**
     * Highest mLevel found in loadData.mStatsList. The loop reads rows of every fortification
     * type, not only this one.
     */
    public long maxLevel = 0;
    public List<GuildFortificationUpgradeCosts> costsList;

    public FortificationUpgradeDialog2(Context context, GuildFortificationLoad loadData, GuildFortification fortification, Map<Integer, Item> itemsResolver, Map<Integer, String> resourceNames, List<AcMaterial> acMaterials, List<AcResource> acResources) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));

        // The layout must be set before any findViewById call below.
        setContentView(ResourceIds.getLayout("faction_upgrade_fortification_dialog"));

        itemsById = itemsResolver;

        this.fortification = fortification;
        // Example: a fortification at level 2 opens with a target of 3.
        currentLevel = this.fortification.mLevel + 1;
        contextRef = new WeakReference<>(context);
        this.acMaterials = acMaterials;
        this.acResources = acResources;

        this.loadData = loadData;

        // Must be found before buildUpgradeCosts runs, because that method writes the bonus text
        // into this view.
        mBonusText = (TextView) findViewById(ResourceIds.getId("bonus_text"));

        costsList = buildUpgradeCosts();

        // The adapter is built from costsList, and later level changes refill its own costs list
        // instead of replacing the adapter.
        adapter = new FortificationResourceAdapter(this, contextRef, costsList, this.acMaterials, this.acResources);

        listView = (HorizontalListView) findViewById(ResourceIds.getId("list"));
        listView.setAdapter(adapter);
        mResourceNames = resourceNames;

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("pos_button")).setOnClickListener(this);
        ((TextView) findViewById(ResourceIds.getId("quantity"))).setText(NumberFormatter.format(currentLevel));
        findViewById(ResourceIds.getId("minus_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("plus_button")).setOnClickListener(this);

        for (GuildFortificationUpgrade upgrade : this.loadData.mStatsList) {
            if (upgrade.mLevel > maxLevel) {
                maxLevel = upgrade.mLevel;
            }
        }
        // A target that starts at the top level opens with plus_button_block hidden, as Plus leaves it there.
        if (currentLevel >= maxLevel) {
            findViewById(ResourceIds.getId("plus_button_block")).setVisibility(View.INVISIBLE);
        }
        // At the top level there is nothing to buy, so plus and confirm are hidden. Minus stays
        // visible, but its guard stops it from moving.
        if (this.fortification.mLevel == maxLevel) {
            findViewById(ResourceIds.getId("plus_button")).setVisibility(View.INVISIBLE);
            findViewById(ResourceIds.getId("pos_button")).setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Static accessor for the target level, not the fortification's current level.
     */
    public static int getCurrentLevel(FortificationUpgradeDialog2 dialog) {
        return dialog.currentLevel;
    }

    /**
     * Sums the cost rows for every level above the current one up to the target, merging rows with
     * the same resource into one entry. It also rewrites mBonusText with the current and target hp
     * and bonus, and then sorts the result so that costs the guild cannot cover come first.
     */
    public final List<GuildFortificationUpgradeCosts> buildUpgradeCosts() {
        boolean foundMatch;
        List<GuildFortificationUpgradeCosts> returnCosts = new ArrayList<>();
        for (GuildFortificationUpgradeCosts cost : loadData.mCostsList) {
            // Keeps rows of this fortification's type whose level lies in (mLevel, currentLevel].
            // Example: level 2 with target 4 keeps the rows for levels 3 and 4.
            if (cost.type == fortification.type && cost.mLevel > fortification.mLevel && cost.mLevel <= currentLevel) {

                // Check if this item is in list and if so add to amount if not add instance of iterating object.
                foundMatch = false;
                for (GuildFortificationUpgradeCosts item : returnCosts) {
                    // Rows count as the same resource when resource type, fortification type and
                    // resource type id all match.
                    if (item.mResourceType.equals(cost.mResourceType) && item.type == cost.type && item.mResourceTypeId == cost.mResourceTypeId) {
                        // Adds into the entry already in returnCosts. Example: 100 wood at level 3
                        // plus 150 at level 4 gives one entry of 250.
                        item.mResourceAmount = item.mResourceAmount + cost.mResourceAmount;
                        foundMatch = true;
                        break;
                    }
                }
                if (!foundMatch) {
                    // The first row for a resource is added as cost.clone(), and later matches add
                    // their amounts into that added instance.
                    returnCosts.add(cost.clone());
                }
            }
        }
        String bonus1 = "";
        // The current hp comes from the fortification itself. The target hp stays 0 if no stats
        // row of its type has that level.
        long hp1 = fortification.mHp;
        String bonus2 = "";
        long hp2 = 0;

        for (GuildFortificationUpgrade upgrade : loadData.mStatsList) {
            if (upgrade.mLevel == fortification.mLevel && upgrade.type == fortification.type) {
                // The sign appears only for a nonzero amount: 5 gives "+5" for an increase and
                // "-5" for a decrease, while 0 gives "0".
                bonus1 = "" + (upgrade.mBonusAmount != 0 ? (upgrade.mIsBonusIncrease ? "+" : "-") : "") + (upgrade.mBonusAmount);

            }
            // The target level's row gives the target hp and bonus. If no such row exists, hp2
            // stays 0 and bonus2 stays empty.
            if (upgrade.mLevel == currentLevel && upgrade.type == fortification.type) {
                hp2 = upgrade.mHp;
                bonus2 = "" + (upgrade.mBonusAmount != 0 ? (upgrade.mIsBonusIncrease ? "+" : "-") : "") + upgrade.mBonusAmount;
            }
        }
        // When the context has been collected, the text is left unchanged but the costs are still
        // returned.
        if (contextRef.get() != null) {
            mBonusText.setText(contextRef.get().getString(ResourceIds.getString("faction_fortification_upgrade_bonus_text"),
                    String.valueOf(hp1),
                    String.valueOf(hp2),
                    bonus1,
                    bonus2));
        }

        // Collections.sort is stable, so rows within the affordable group and within the
        // unaffordable group keep their level order.
        Collections.sort(returnCosts, new CostComparator());


        return returnCosts;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.getId("close_button")) {
            this.dismiss();
        } else if (v.getId() == ResourceIds.getId("pos_button")) {
            // Without a live context no confirmation is shown, so the click does nothing.
            Context context = contextRef.get();
            if (context != null) {
                String yes = context.getString(ResourceIds.getString("yes"));
                String no = context.getString(ResourceIds.getString("no"));
                String title = context.getString(ResourceIds.getString("faction_fortification_upgrade_dialog_title"));
                String msg = context.getString(ResourceIds.getString("faction_fortification_upgrade_dialog_text"));
                // The listener gets this dialog, and with it access to currentLevel.
                FortUpgradeClickListener listener = new FortUpgradeClickListener(this);
                new GenericYesNoDialog(
                        context,
                        title,
                        msg,
                        yes,
                        no,
                        0f,
                        0f,
                        listener,
                        null,
                        false,
                        null).show();
            }
        } else if (v.getId() == ResourceIds.getId("minus_button")) {
            // Stops at one above the current level. Example: at level 2 the target cannot drop
            // below 3.
            if (currentLevel > fortification.mLevel + 1) {
                ((TextView) findViewById(ResourceIds.getId("quantity"))).setText(NumberFormatter.format(--currentLevel));
                // Leaving the max level shows plus_button_block again, which undoes what the plus
                // branch and the constructor set.
                if (currentLevel == maxLevel - 1) {
                    findViewById(ResourceIds.getId("plus_button_block")).setVisibility(View.VISIBLE);
                }
                costsList = buildUpgradeCosts();
                // The adapter's own list is cleared and refilled, and then notifyDataSetChanged
                // redraws the horizontal list.
                adapter.costs.clear();
                adapter.costs.addAll(costsList);
                adapter.notifyDataSetChanged();
            }
        } else if (v.getId() == ResourceIds.getId("plus_button")) {
            ((TextView) findViewById(ResourceIds.getId("quantity"))).setText(NumberFormatter.format(++currentLevel));
            // Reaching the max hides plus_button_block, the same as the constructor does for a
            // target that starts at the top.
            if (currentLevel == maxLevel) {
                findViewById(ResourceIds.getId("plus_button_block")).setVisibility(View.INVISIBLE);
            }
            costsList = buildUpgradeCosts();
            adapter.costs.clear();
            adapter.costs.addAll(costsList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Protocol handling the fortification purchase response
     */
    private class FortificationPurchaseProtocol extends GuildCommandProtocol {

        /**
         * The dialog dismissed after a successful purchase.
         */
        public final Dialog dialog;

        public FortificationPurchaseProtocol(Context ctx, Dialog dialog) {
            super(ctx, null);
            this.dialog = dialog;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            // A success response carries a GuildBuyFortificationResult as its return value.
            GuildBuyFortificationResult result = (GuildBuyFortificationResult) response.mReturnValue;

            // Only the fortification list of the shared load is replaced. The load is then
            // re-applied through the guild state singleton.
            GuildFortificationLoad load = GuildFragmentActivity.GuildState.getInstance().fortificationLoad;
            load.mFortificationList = result.mFortificationList;
            GuildFragmentActivity.GuildState.getInstance().applyFortificationUpgrades(load);

            // This updates the same registry that CostComparator reads, so later sorts use the new
            // amounts.
            GuildResourceRegistry.instance.setResources(result.mResourcesList);

            // The city badge is refreshed only when the owner activity is a GuildFragmentActivity.
            Activity a = FortificationUpgradeDialog2.this.getOwnerActivity();
            if (a instanceof GuildFragmentActivity) {
                ((GuildFragmentActivity) a).updateCityBadge();
            }

            // The wait indicator is closed before the dialog is dismissed.
            WaitDialog.close();
            dialog.dismiss();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorType, String errorMessage) {
            // Closes the wait indicator, then hands the error to the base protocol's handling.
            WaitDialog.close();
            super.onCommandError(response, errorType, errorMessage);
        }
    }

    class FortificationPurchaseErrorProtocol extends FortificationUpgradeDialog2.FortificationPurchaseProtocol {

        public FortificationPurchaseErrorProtocol(Context ctx, Dialog dialog) {
            super(ctx, dialog);
        }

        @Override
        public List<FactionErrorType> getRetryableErrors() {
            // Marks these two error types as retryable for this protocol.
            return Arrays.asList(FactionErrorType.INSUFFICIENT_RANK, FactionErrorType.MISSING_FORTIFICATION);
        }

    }


    /**
     * Raw comparator that casts both arguments to GuildFortificationUpgradeCosts.
     */
    private class CostComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            GuildFortificationUpgradeCosts first = (GuildFortificationUpgradeCosts) o1;
            GuildFortificationUpgradeCosts second = (GuildFortificationUpgradeCosts) o2;

            long firstAmount;
            boolean firstComparator = false;
            // For "item" rows, the resource is looked up by "item" plus the id of the Item found
            // through mResourceTypeId. Any other row uses its resource type string as the key.
            if ("item".equals(first.mResourceType)) {
                Item item = itemsById.get(first.mResourceTypeId);
                String key = "item" + item.mId;
                firstAmount = GuildResourceRegistry.instance.getResourceAmount(key);
            } else {
                String key = first.mResourceType;
                firstAmount = GuildResourceRegistry.instance.getResourceAmount(key);
            }
            // True when the required amount is more than the guild holds, meaning the guild cannot
            // cover this cost.
            if (first.mResourceAmount > firstAmount) {
                firstComparator = true;
            }

            long secondAmount;
            boolean secondComparator = false;
            if ("item".equals(second.mResourceType)) {
                Item item = itemsById.get(second.mResourceTypeId);
                String key = "item" + item.mId;
                secondAmount = GuildResourceRegistry.instance.getResourceAmount(key);
            } else {
                String key = second.mResourceType;
                secondAmount = GuildResourceRegistry.instance.getResourceAmount(key);
            }
            if ((second.mResourceAmount) > secondAmount) {
                secondComparator = true;
            }


            // Returns -1 when only the first row is unaffordable and 1 when only the second is, so
            // unaffordable rows sort ahead. When both flags match, it returns 0.
            int returnVal = 0;

            if ((!firstComparator && secondComparator)) {
                returnVal = 1;
            } else if (firstComparator != secondComparator) {
                returnVal = -1;
            }
            return returnVal;
        }
    }

}
