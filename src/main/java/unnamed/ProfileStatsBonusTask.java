/*
 * Loads a player's bonuses with a database task and renders them as rows of a stats table.
 * doInBackground copies either the effects or the bonusEffects bonus map, chosen by ownOnly, into
 * the bonuses field, and onPostExecute reads that field, so it depends on the copy having run
 * first. When ownOnly is false, rows for the enhancement values computed for the player come
 * first; then come rows for each copied bonus in name order, and a placeholder row is added if
 * nothing was shown.
 */
package unnamed;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.GeneratedPlayerBuildingValues;
import jp.talveren.rpgplus.data.PlayerBonus;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;

/**
 * Task for loading and displaying bonuses of a player
 */
public class ProfileStatsBonusTask extends DatabaseAgent.DatabaseTask {

    public final boolean ownOnly;
    public final TableLayout table;
    public final View emptyView;
    public final ProfileStatsActivity activity;
    public final AllianceArmyModel playerData;
    /**
     * Filled by doInBackground and read by onPostExecute and getBonuses; keys are those of the
     * chosen bonusesByType map.
     */
    public Map<String, EnhancementBonus> bonuses = new KeyedValueMap<>();

    public ProfileStatsBonusTask(ProfileStatsActivity activity, DatabaseAgent databaseAgent,
                                 boolean ownOnly, AllianceArmyModel playerData, TableLayout table,
                                 View emptyView) {
        // DatabaseTask is an inner class of DatabaseAgent, so the qualified super call binds this
        // task to the given agent.
        databaseAgent.super();
        this.activity = activity;
        this.ownOnly = ownOnly;
        this.playerData = playerData;
        this.table = table;
        this.emptyView = emptyView;
    }

    /**
     * Static accessor for the bonuses map, returned as a raw Map.
     */
    public static Map getBonuses(ProfileStatsBonusTask task) {
        return task.bonuses;
    }

    @Override
    public void doInBackground(DatabaseAdapter adapter) {
        Map<String, EnhancementBonus> entrySet;
        if (this.ownOnly) {
            entrySet = this.playerData.effects.bonusesByType;
        } else {
            entrySet = this.playerData.bonusEffects.bonusesByType;
        }
        // Entries are copied one by one, so keys added to or removed from the source after this
        // loop are not seen when rendering.
        for (String key : entrySet.keySet()) {
            this.bonuses.put(key, entrySet.get(key));
        }
    }

    @Override
    public void onPostExecute() {
        // Sort the bonuses by name.
        List<String> displayedOrder = new ArrayList<>(this.bonuses.keySet());
        Collections.sort(displayedOrder, new NameComparator(this));

        TableRow row;
        // count totals the rows added by both loops and decides the emptyView state and the
        // placeholder below.
        int count = 0;

        if (!this.ownOnly) {
            // Get the player's enhancement values.
            BonusCalculator bonusCalculator = GameDataManager.INSTANCE.playerState.attackEffects;
            // One entry per enhancement type, computed by the current player's attack effects
            // calculator for the profile's player data and rendered in the returned map's
            // iteration order.
            Map<String, GeneratedPlayerBuildingValues> rpgPlusValues =
                    bonusCalculator.collectEnhancementValues(this.playerData);

            for (Map.Entry<String, GeneratedPlayerBuildingValues> saltEnhancements : rpgPlusValues.entrySet()) {
                String saltType = saltEnhancements.getKey();
                GeneratedPlayerBuildingValues values = saltEnhancements.getValue();
                // First create a new stats view
                row = (TableRow) this.activity.getLayoutInflater().inflate(R.layout.profile_stats_bonus_layout, null);
                TextView bonusName = row.findViewById(R.id.bonus_name_textview);
                bonusName.setText(bonusCalculator.getEnhancementLabel(saltType));
                TextView bonusQuantity = row.findViewById(R.id.bonus_num_textview);

                StringBuilder sb = new StringBuilder();
                // Append multiplier if there is one
                if ((values.mEnhancementMultiplicative != null) &&
                        (values.mEnhancementMultiplicative != 1.0f)) {
                    // E.g. a multiplier of 1.25 gives 25 and the text "+25% ", while 0.9 gives
                    // "-10% " with the minus from the number itself; exactly 1.0 adds nothing.
                    int parsedModifier =
                            Math.round((values.mEnhancementMultiplicative - 1.0f) * 100);
                    if (parsedModifier > 0) {
                        sb.append("+");
                    }
                    sb.append(parsedModifier).append("% ");
                }

                // Append additive if there is one
                if (values.mEnhancementAdditive != null &&
                        values.mEnhancementAdditive != 0.0f) {
                    // The additive is appended as a float, e.g. 5 shows as +5.0, so a row with
                    // both parts reads +25% +5.0.
                    if (values.mEnhancementAdditive > 0) {
                        sb.append("+");
                    }
                    sb.append(values.mEnhancementAdditive);
                }

                // Set the bonus description
                bonusQuantity.setText(sb.toString());

                this.table.addView(row);
                count++;
            }
        }

        // Add dynamic views for each Bonus.
        for (String bonusKey : displayedOrder) {
            EnhancementBonus bonus = this.bonuses.get(bonusKey);
            PlayerBonus playerBonus = bonus.playerBonus;

            if (playerBonus == null) {
                continue;
            }

            // Rounded to whole percent, so 1.004 counts as 100 and adds no multiplier row while
            // 1.25 does; the row text comes from the bonus's own multiplier field.
            if (Math.round(playerBonus.mMultiplier * 100.0) != 100) {
                row = createBonusRow(bonus, false);
                this.table.addView(row);
                count++;
            }

            // If there is an integer based boost we create a modifier row -
            // this may be present in addition to multiplier modifiers
            if (playerBonus.mAmount != 0) {
                // The public overload picks additive from bonus.amount rather than the
                // playerBonus.mAmount tested above, so when bonus.amount is 0 this row is rendered
                // as a percentage.
                row = createBonusRow(bonus);
                this.table.addView(row);
                count++;
            }
        }

        // The emptyView is shown and made clickable only when rows exist and ownOnly is false;
        // otherwise it is hidden.
        if ((count > 0) && !this.ownOnly) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.emptyView.setOnClickListener(new BonusTabClickListener(this));
        } else {
            this.emptyView.setVisibility(View.GONE);
        }

        // If the table is empty, show the "No data" view.
        if (count == 0) {
            // The placeholder reuses the bonus row layout, looked up by resource name, hiding both
            // text views and showing the no-bonus text.
            row = (TableRow) this.activity.getLayoutInflater()
                    .inflate(ResourceIds.getLayout("profile_stats_bonus_layout"), null);
            row.findViewById(ResourceIds.getId("bonus_name_textview")).setVisibility(View.GONE);
            row.findViewById(ResourceIds.getId("bonus_num_textview")).setVisibility(View.GONE);
            row.findViewById(ResourceIds.getId("no_bonuses_text")).setVisibility(View.VISIBLE);
            this.table.addView(row);
        }
    }

    /**
     * Inflates bonus row from layout and fills with data
     *
     * @param bonus The enhancement bonus to populate the row
     * @return The row containing populated bonus data
     */
    public final TableRow createBonusRow(EnhancementBonus bonus) {
        // additive is true for any nonzero amount, negative included.
        return createBonusRow(bonus, bonus.amount != 0);
    }

    private TableRow createBonusRow(EnhancementBonus bonus, boolean additive) {
        TableRow newRow;
        newRow = (TableRow) this.activity.getLayoutInflater().inflate(R.layout.profile_stats_bonus_layout, null);
        TextView bonusName = newRow.findViewById(R.id.bonus_name_textview);
        bonusName.setText(bonus.name);
        TextView bonusQuantity = newRow.findViewById(R.id.bonus_num_textview);
        // Check if the bonus is an additive or a multiplicative modifier
        if (additive) {
            // Permanent bonuses get a leading plus and others the bare number; the percentage
            // branch below follows the same rule, e.g. permanent 1.5 gives +50% and non-permanent
            // 0.8 gives -20%.
            bonusQuantity.setText(
                    bonus.permanent ?
                            CommonUtils.newStringBuilder("+").append(bonus.amount).toString() :
                            CommonUtils.newStringBuilder("").append(bonus.amount).toString()
            );
        } else {
            // Convert the multiplier to a rounded percentage, e.g. 1.25 becomes 25%
            bonusQuantity.setText(
                    bonus.permanent ?
                            CommonUtils.newStringBuilder("+").append(Math.round((bonus.multiplier - 1.0) * 100.0))
                                    .append("%").toString() :
                            CommonUtils.newStringBuilder("").append(Math.round((bonus.multiplier - 1.0) * 100.0))
                                    .append("%").toString()
            );
        }
        return newRow;
    }
}
