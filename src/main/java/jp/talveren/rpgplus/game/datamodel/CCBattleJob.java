/*
 * Sets up a fight against a rival player as a map job, filling the inherited job fields from the
 * rival: its stamina cost, a name built from its username, the "rival" target type and the
 * animation to play.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.game.model.CCMapJob;

public class CCBattleJob extends CCMapJob
{

    public CCPlayer mRival;

    public CCBattleJob ( CCPlayer rival, AnimationMap animationMap, WeakReference<CCMapObject> jobTarget )
    {
        super( jobTarget );
        mStaminaRequired = rival.getStaminaCostToFight();
        mJobVerb = "Fighting";
        mName = "Fight " + rival.getUsername();
        mRival = rival;
        mTargetType = "rival";
        mAnimationType = "robbuilding";
        mAnimationMap = animationMap;
    }
}
