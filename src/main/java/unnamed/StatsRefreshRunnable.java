package unnamed;

public class StatsRefreshRunnable implements Runnable {

    public final CurrencyCounter owner;

    /**
     * Build a new {@link StatsRefreshRunnable} that will update {@code owner} when executed.
     *
     * @param owner The owner of the method that will be executed.
     */
    public StatsRefreshRunnable(CurrencyCounter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Cash, gold and respect are read from the player state at run time, not at construction.
        final AllianceArmyModel observer = GameDataManager.INSTANCE.playerState;
        this.owner.updateCash(observer.getMoney());
        this.owner.updateGold(observer.getGold());
        this.owner.updateRespect(observer.getRespect());
    }
}
