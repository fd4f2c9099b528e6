/*
 * Fills a card's stats area for a CardSubject in one of three modes. It shows attack and defense
 * when the subject has an item with a nonzero attack or defense, a single power value when
 * getKothPower() is positive instead, and otherwise hides the whole stats layout. Each view is
 * looked up once in the constructor and may be absent from a given layout, so visibility changes
 * are null-checked.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

public class ItemStatsCardPopulator extends AbstractCardPopulator<CardSubject> {
    public final View itemStatsLayout;
    public final View powerIcon;
    public final View attackIcon;
    public final View defenseIcon;
    public final TextView powerValue;
    public final TextView attackValue;
    public final TextView defenseValue;

    /**
     * Creates a new ItemStatsCardPopulator.
     *
     * @param view
     *            The card view.
     */
    public ItemStatsCardPopulator(View view) {
        super(view);
        // findViewById returns null for ids missing from this card layout; most calls in populate
        // test these fields for null first.
        this.itemStatsLayout = this.view.findViewById(ResourceIds.getId("item_stats_layout"));
        this.powerIcon = this.view.findViewById(ResourceIds.getId("power_icon"));
        this.attackIcon = this.view.findViewById(ResourceIds.getId("attack_icon"));
        this.defenseIcon = this.view.findViewById(ResourceIds.getId("defense_icon"));
        this.powerValue = (TextView) this.view.findViewById(ResourceIds.getId("power_value"));
        this.attackValue = (TextView) this.view.findViewById(ResourceIds.getId("attack_value"));
        this.defenseValue = (TextView) this.view.findViewById(ResourceIds.getId("defense_value"));
    }

    @Override
    public void populate(CardSubject subject) {
        Item item = subject.getItem();
        // Either stat being nonzero picks this mode: attack 0 and defense 5 still shows both
        // values, with 0 for attack.
        if (item != null && (item.mAttack != 0 || item.mDefense != 0)) {
            NumberFormatter.setNumberText(this.attackValue, item.mAttack);
            NumberFormatter.setNumberText(this.defenseValue, item.mDefense);
            if (this.itemStatsLayout != null) {
                this.itemStatsLayout.setVisibility(View.VISIBLE);
            }
            if (this.powerIcon != null) {
                this.powerIcon.setVisibility(View.GONE);
            }
            if (this.attackIcon != null) {
                this.attackIcon.setVisibility(View.VISIBLE);
            }
            if (this.defenseIcon != null) {
                this.defenseIcon.setVisibility(View.VISIBLE);
            }
            if (this.powerValue != null) {
                this.powerValue.setVisibility(View.GONE);
            }
            if (this.attackValue != null) {
                this.attackValue.setVisibility(View.VISIBLE);
            }
            if (this.defenseValue != null) {
                this.defenseValue.setVisibility(View.VISIBLE);
            }
        }
        else if (subject.getKothPower() > 0) {
            // Reached when there is no item or both its stats are 0 and getKothPower() is above 0;
            // the attack and defense views are hidden and the power icon and value shown.
            String formattedPowerValue = NumberFormatter.format(subject.getKothPower());
            if (this.powerValue != null) {
                this.powerValue.setText(formattedPowerValue);
            }
            if (this.attackIcon != null) {
                this.attackIcon.setVisibility(View.GONE);
            }
            if (this.defenseIcon != null) {
                this.defenseIcon.setVisibility(View.GONE);
            }
            if (this.powerValue != null) {
                this.powerValue.setVisibility(View.VISIBLE);
            }
            if (this.attackValue != null) {
                this.attackValue.setVisibility(View.GONE);
            }
            if (this.defenseValue != null) {
                this.defenseValue.setVisibility(View.GONE);
            }

            if (this.itemStatsLayout != null) {
                this.itemStatsLayout.setVisibility(View.VISIBLE);
            }
            if (this.powerIcon != null) {
                this.powerIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Only the container is hidden here; the child views keep whatever visibility an
            // earlier populate call gave them.
            if (this.itemStatsLayout != null) {
                this.itemStatsLayout.setVisibility(View.GONE);
            }
        }
    }
}
