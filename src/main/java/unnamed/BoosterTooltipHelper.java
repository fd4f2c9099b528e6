package unnamed;

/**
 * Helper behind the booster tooltips, held by GameDataManager. No caller uses any member of it yet.
 */
public class BoosterTooltipHelper {
}
