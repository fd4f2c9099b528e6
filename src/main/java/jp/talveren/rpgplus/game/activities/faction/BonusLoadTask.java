/*
 * Builds the guild bonus summary text from the guild's inventory and shows it in the information
 * screen. doInBackground looks up, for each inventory item, its bonus carrier, bonus group and
 * bonus type, and sums the amounts per bonus type name into accumulators. It then turns them into
 * one text block in the bonusText field. onPostExecute copies that field into the bonus TextView,
 * so it relies on doInBackground having run first.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;

import unnamed.BonusAccumulator;

final class BonusLoadTask extends DatabaseAgent.DatabaseTask {

    final GuildInformationActivity activity;
    final List                     inventoryList;

    /**
     * agent.super() is needed because DatabaseTask is an inner class of DatabaseAgent, so each
     * task is bound to the agent passed in.
     */
    BonusLoadTask( GuildInformationActivity guildInformationActivity, DatabaseAgent agent, List inventoryList ) {
        agent.super();
        activity = guildInformationActivity;
        this.inventoryList = inventoryList;
    }

    private String bonusText;

    @Override
    public final void doInBackground( DatabaseAdapter adapter ) {
        bonusText = "";

        Map<String, BonusAccumulator> inventoryBonuses = new HashMap<String, BonusAccumulator>();

        GuildInventory inventory;
        BonusCarrier bonusCarrier;
        BonusGroup bonusGroup;
        BonusType bonusType;
        // Each item's chain of lookups goes carrier by item id, then group by carrier, then type
        // by group.
        for ( int i = 0; i < inventoryList.size(); i++ ) {
            inventory = (GuildInventory) inventoryList.get( i );
            bonusCarrier = RPGPlusApplication.database().getBonusCarrier( adapter, inventory.mItemId );
            bonusGroup = RPGPlusApplication.database().getBonusGroupById( adapter, bonusCarrier.mBonusGroupId );
            bonusType = RPGPlusApplication.database().getBonusTypeById( adapter, bonusGroup.mBonusTypeId );

            // Add to inventoryBonuses map
            BonusAccumulator bonusAccumulator;
            // A new accumulator is put under the type name whenever the group is not stackable,
            // replacing any earlier entry. So for a non-stackable type only the last item seen
            // counts. A stackable item adds onto whatever entry exists.
            if ( inventoryBonuses.containsKey( bonusType.mName ) && bonusGroup.mIsStackable ) {
                // inventoryBonuses has entry of this bonusType, so keep the running total
                bonusAccumulator = inventoryBonuses.get( bonusType.mName );
            } else {
                // inventoryBonuses has no entry of this bonusType, so create one
                bonusAccumulator = new BonusAccumulator( bonusType.mDisplayName, 0, 1.0, bonusType.mIsIncrease );
                inventoryBonuses.put( bonusType.mName, bonusAccumulator );
            }

            // Percent amounts are scaled down, so 15 becomes 0.15. Stackable groups multiply by
            // the item quantity, while others count once.
            if ( bonusGroup.mIsPercent ) {
                bonusAccumulator.addBonus( bonusGroup.mBonusAmount / 100.0, bonusGroup.mIsStackable ? inventory.mQuantity : 1 );
            } else {
                bonusAccumulator.addBonus( bonusGroup.mBonusAmount, bonusGroup.mIsStackable ? inventory.mQuantity : 1 );
            }
        }

        // loop through inventoryBonuses map and create text string
        for ( BonusAccumulator item : inventoryBonuses.values() ) {
            // This local shadows the field, which is why the next line uses this.bonusText.
            String bonusText = item.displayMode == 0 ? item.formatDefaultValue() : item.formatValue();
            this.bonusText += item.displayName + ": " + bonusText + "\n";
        }
    }

    @Override
    public final void onPostExecute() {
        // Set the bonus text
        ((TextView) activity.findViewById( R.id.bonus_textview )).setText( bonusText );
    }
}
