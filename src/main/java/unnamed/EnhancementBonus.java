/*
 * Holds a named bonus amount and multiplier, along with a PlayerBonus built from the values given
 * to the constructor.
 */
package unnamed;

import jp.talveren.rpgplus.data.PlayerBonus;

public class EnhancementBonus {

    public final String name;
    public int amount;
    public double multiplier;
    public final boolean permanent;
    public PlayerBonus playerBonus;

    public EnhancementBonus(
        String key,
        String name,
        int amount, double multiplier, boolean permanent) {

        this.name = name;
        this.amount = amount;
        this.multiplier = multiplier;
        this.permanent = permanent;
        // playerBonus is built once here from primitive copies, so later addToAmount or
        // scaleMultiplier calls change only this object's fields.
        playerBonus = new PlayerBonus(amount, permanent, multiplier);
    }

    public void addToAmount(float additionalBonus) {
        // The cast truncates toward zero; for example, amount 10 plus 2.7 gives 12.
        amount = (int) (1f * additionalBonus + amount);
    }

    public void scaleMultiplier(double factor) {
        multiplier *= factor;
    }
}
