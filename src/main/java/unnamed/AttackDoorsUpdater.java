/*
 * Runnable that makes the activity's attack doors view visible and starts it opening. It passes
 * the player's name, getWdHealthMax value and image and outfit cache keys from the shared player
 * state, along with the rival name, level, image URL and outfit stored on the activity.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

public class AttackDoorsUpdater implements Runnable {
    public final AttackAnimationActivity activity;

    public AttackDoorsUpdater(AttackAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AllianceArmyModel state = GameDataManager.INSTANCE.playerState;
        activity.attackDoorsView.setVisibility(View.VISIBLE);
        activity.attackDoorsView.openDoors(state.player.mUsername, state.getWdHealthMax(), state.player.mImageBaseCacheKey, state.player.mOutfitBaseCacheKey, activity.rivalName, activity.rivalLevel, activity.rivalImageUrl, activity.rivalOutfit);
    }
}
