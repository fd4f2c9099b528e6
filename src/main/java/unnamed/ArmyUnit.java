package unnamed;

import jp.talveren.rpgplus.game.CCActivePlayer;

/**
 * One kind of unit in a player's army while CCActivePlayer totals its attack and defense: the
 * item, its per-unit attack and defense after bonuses, and how many the player owns.
 */
public class ArmyUnit {
    public final CCActivePlayer player;
    public int itemId;
    public float attack;
    public float defense;
    public int quantity;

    /**
     * @param player the player whose army this unit belongs to
     * @param unused not read; callers pass null
     */
    public ArmyUnit(CCActivePlayer player, Object unused) {
        this.player = player;
    }
}
