/*
 * Builds a guild's bonus summary text from its inventory and its unlocked alliance cities. Bonus
 * rows are read in the background, and the text is set on the fragment's bonus_text view
 * afterwards. Bonuses are summed per bonus type name in a map of strings, and each value may end
 * in a percent sign. The final text follows the order of the database's bonus type list, with one
 * line per type present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildInventory;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.data.databaserow.AllianceCity_v05;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.uilib.text.CustomTextView;

public class GuildBonusTextTask extends DatabaseAgent.DatabaseTask {

    public final ArrayList inventoryItems;
    public final GuildInfoFragment guildFragment;
    public String bonusText;
    public final GuildSummary summary;

    public GuildBonusTextTask(GuildInfoFragment fragment, DatabaseAgent databaseAgent, ArrayList inventoryItems, GuildSummary summary) {
        databaseAgent.super();
        this.guildFragment = fragment;
        this.inventoryItems = inventoryItems;
        this.summary = summary;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        this.bonusText = "";
        Map<String, String> bonusGroups = new HashMap<String, String>();
        // Each inventory entry maps an item id to a bonus carrier, then to a group, then to a
        // type. The value is the quantity times the group's amount.
        for (int i = 0; i < inventoryItems.size(); i++) {
            BonusCarrier bonusCarrier = RPGPlusApplication.database.getBonusCarrier(adapter, ((GuildInventory)inventoryItems.get(i)).mItemId);
            BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(adapter, bonusCarrier.mBonusGroupId);
            BonusType bonusType = RPGPlusApplication.database.getBonusTypeById(adapter, bonusGroup.mBonusTypeId);
            long bonusValue = ((GuildInventory)inventoryItems.get(i)).mQuantity * bonusGroup.mBonusAmount;
            String percent = bonusGroup.mIsPercent ? "%" : "";
            // A repeated type adds the earlier value only when this group is stackable; otherwise
            // the new value replaces it. Example: quantity 2 and amount 5 store "10", and a later
            // stackable entry of quantity 1 and amount 5 stores 5 plus the parsed 10, which is
            // "15".
            if (bonusGroups.containsKey(bonusType.mName) && bonusGroup.mIsStackable) {
                bonusValue = ((GuildInventory)inventoryItems.get(i)).mQuantity * bonusGroup.mBonusAmount + NumberParser.parseIntOrDefault(bonusGroups.get(bonusType.mName), 0);
            }
            bonusGroups.put(bonusType.mName, bonusValue + percent);
        }
        int guildLevel = this.summary.city_phase_v05;
        for (AllianceCity_v05 city : GameServices.allianceCities) {
            // A city counts when its phase is from 1 up to the guild's city phase. Its amount is
            // always added to any existing value for the type, with no stackable check.
            if (city.phase <= guildLevel && city.phase > 0) {
                BonusGroup bonusGroup = RPGPlusApplication.database.getBonusGroupById(adapter, city.bonusGroupId);
                BonusType bonusType = RPGPlusApplication.database.getBonusTypeById(adapter, bonusGroup.mBonusTypeId);
                String percent = bonusGroup.mIsPercent ? "%" : "";
                long bonusValue = bonusGroup.mBonusAmount;
                if (bonusGroups.containsKey(bonusType.mName)) {
                    bonusValue+=NumberParser.parseIntOrDefault(bonusGroups.get(bonusType.mName), 0);
                }
                bonusGroups.put(bonusType.mName, bonusValue + percent);
            }
        }
        List<BonusType> bonusTypes = RPGPlusApplication.database.getBonusTypes(adapter);
        for (int i = 0; i < bonusTypes.size(); i++) {
            BonusType bonusType = bonusTypes.get(i);
            if (bonusGroups.containsKey(bonusType.mName)) {
                // A newline goes before every line except the first. Each line reads display name,
                // colon, plus sign and stored value, such as "Attack: +15".
                if (!this.bonusText.equals("")) {
                    StringBuilder begin = new StringBuilder();
                    begin.append(this.bonusText).append("\n");
                    this.bonusText = begin.toString();
                }
                this.bonusText+=(bonusType.mDisplayName + ": " + "+" + bonusGroups.get(bonusType.mName));
            }
        }
    }

    @Override
    public void onPostExecute() {
        CustomTextView bonusDetails = GuildInfoFragment.getRootView(guildFragment).findViewById(ResourceIds.getId("bonus_text"));
        bonusDetails.setText(this.bonusText);
    }
}
