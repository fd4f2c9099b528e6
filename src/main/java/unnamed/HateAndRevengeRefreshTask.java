/*
 * Runnable that, when run, opens the result activity's attack doors view with the local player's
 * name, maximum health, image and outfit cache keys, plus the rival's name, level and avatar held
 * by the activity.
 */
package unnamed;

import jp.talveren.rpgplus.common.hateandrevenge.result.HateAndRevengeResultActivity;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

/**
 * Fills the attack doors view with the player's and the rival's details.
 */
public class HateAndRevengeRefreshTask implements Runnable{
    public final HateAndRevengeResultActivity activity;

    public HateAndRevengeRefreshTask(HateAndRevengeResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Player head
        final AttackDoorsView attackDoorView = activity.attackDoorsView;
        // Player details are read from the global GameDataManager state at run time, not from the
        // activity.
        final Player player = GameDataManager.INSTANCE.playerState.player;
        attackDoorView.openDoors(player.mUsername, GameDataManager.INSTANCE.playerState.getWdHealthMax(), player.mImageBaseCacheKey, player.mOutfitBaseCacheKey, activity.rivalName, activity.rivalLevel, activity.rivalAvatar, null);

    }
}
