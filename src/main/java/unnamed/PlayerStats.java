package unnamed;

/**
 * The player's regenerating health as the boss battles read it: the epic boss pool, and the
 * unbuffed pool hard core bosses use.
 */
public class PlayerStats extends HardCoreBossModel {

    /** Epic boss health, regenerated up to now. */
    public long getHealth() {
        return getEbHealthCurrent();
    }

    /** Hard core boss health: the epic boss pool regenerated at the unbuffed rate. */
    public long getHardCoreHealth() {
        return getEbHealthNext();
    }
}
