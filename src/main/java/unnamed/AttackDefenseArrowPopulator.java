/*
 * Shows or hides the attack and defense increase arrows on an item card. A card without an item,
 * or a KOTH card, hides both arrows. When the player state reports a full alliance, each arrow
 * compares the item's class-buff rates against the player's last attack and defense values.
 * Otherwise an arrow appears whenever the item has a positive attack or defense stat. Missing
 * arrow views are skipped, so the populator also works on card layouts that lack either arrow.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Populate Attack/Defense boost arrows on item cards.
 */
public class AttackDefenseArrowPopulator extends AbstractCardPopulator<CardSubject> {
    /**
     * Looked up by resource name through ResourceIds, so this is null when the card layout has no
     * such view; every later use checks for null.
     */
    public final View attackArrow = view.findViewById(ResourceIds.getId("attack_increase_arrow"));
    public final View defenseArrow = view.findViewById(ResourceIds.getId("defense_increase_arrow"));

    /**
     * Creates an Attack/Defense arrow populator for a card view.
     * @param view The view whose arrows are to be controlled.
     */
    public AttackDefenseArrowPopulator(View view)
    {
        super(view);
    }

    @Override
   public void populate(CardSubject subject)
    {
        Item item = subject.getItem();
        if (item == null || subject.isKoth()) {
            if (this.attackArrow != null) {
                this.attackArrow.setVisibility(View.GONE);
            }
            if (this.defenseArrow != null) {
                this.defenseArrow.setVisibility(View.GONE);
            }
        }
        else {
            GameDataManager gameState = GameDataManager.INSTANCE;
            AllianceArmyModel playerData = gameState.playerState;
            String className = item.mType;
            if (playerData.hasFullAlliance) {
                // The buffed rates are compared with a strict less-than. For example,
                // lastAttackValue 40 and rateA 55 show the attack arrow, while equal values hide
                // it.
                PlayerStatsSnapshot stats = ItemUtils.createClassBuff(item, playerData.attackEffects);
                boolean attackIncrease = playerData.lastAttackValue < stats.rateA;
                boolean defenseIncrease = playerData.lastDefenseValue < stats.rateB;
                if (this.attackArrow != null) {
                    this.attackArrow.setVisibility(attackIncrease ? View.VISIBLE : View.GONE);
                }
                if (this.defenseArrow != null) {
                    this.defenseArrow.setVisibility(defenseIncrease ? View.VISIBLE : View.GONE);
                }
            }
            else {
                // Without a full alliance, only the item's own stats decide. For example, mAttack
                // 0 and mDefense 3 show only the defense arrow.
                if (this.attackArrow != null) {
                    this.attackArrow.setVisibility(item.mAttack > 0 ? View.VISIBLE : View.GONE);
                }
                if (this.defenseArrow != null) {
                    this.defenseArrow.setVisibility(item.mDefense > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
