package unnamed;

/**
 * The player state as screens see it, with the regenerating health pools of HardCoreBossModel
 * and PlayerStats. AllianceArmyModel fills in the maxima.
 */
public class PlayerHealthObserver extends PlayerStats {
}
