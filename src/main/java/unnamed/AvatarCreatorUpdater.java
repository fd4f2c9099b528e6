/*
 * Runnable that reads the shared player state from GameDataManager at run time, not at
 * construction, and pushes its money and gold to the avatar creator activity as target values.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarCreatorActivity;

/**
 * Updates the AvatarCreatorActivity's money and gold counters from the player state.
 */
public class AvatarCreatorUpdater implements Runnable {

    public final AvatarCreatorActivity activity;

    public AvatarCreatorUpdater(AvatarCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AllianceArmyModel state = GameDataManager.INSTANCE.playerState;
        this.activity.setTargetMoney(state.getMoney());
        this.activity.setTargetGold(state.getGold());
    }
}
