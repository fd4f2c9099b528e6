package unnamed;

/**
 * The current player's context as game data classes need it: the bonus modifiers (such as the
 * building cost reduction) in force for the player.
 */
public class GameContext {
    public final BonusCalculator modifiers;

    private GameContext(BonusCalculator modifiers) {
        this.modifiers = modifiers;
    }

    /** A context over the player's modifiers as they are now. */
    public static GameContext getInstance() {
        return new GameContext(GameDataManager.INSTANCE.playerState.attackEffects);
    }
}
