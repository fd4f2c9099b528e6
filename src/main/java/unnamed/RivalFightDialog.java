/*
 * Job description for fighting a rival player. The cooldown is the player's stamina cost to fight
 * and the name includes the player's username. The observer, the animation and the weakly held
 * target are kept for later use.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.databaserow.AnimationMap;

public class RivalFightDialog extends JobData{

    public PlayerHealthObserver playerHealthObserver;

    public RivalFightDialog(PlayerHealthObserver observer, AnimationMap animation, WeakReference<MapObject> target) {
        super(target);

        this.cooldown = observer.player.mStaminaCostToFight;
        this.jobVerb = "Fighting";
        this.name = "Fight " + observer.player.mUsername;

        this.playerHealthObserver = observer;

        this.targetType = "rival";
        this.animationType = "robbuilding";
        this.animation = animation;
    }
}
