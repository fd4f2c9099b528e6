/*
 * Builds a map job for fighting a rival player. The constructor copies the rival's stamina cost
 * and username into the inherited job fields, tags the job with the "rival" target type and the
 * "robbuilding" animation type, then loads the matching AnimationMap row through Game.data().
 */
package com.lorsarix.crimecity.datamodel;

import com.lorsarix.crimecity.datamodelnew.AnimationMap;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.CCMapJob;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.lang.ref.WeakReference;

public class CCBattleJob extends CCMapJob {
    public CCPlayer mRival;

    /**
     * rival must be non-null, because its fields are read before anything else is set.
     */
    public CCBattleJob(CCPlayer rival, WeakReference<CCMapObject> jobTarget) {
        super(jobTarget);

        this.mStaminaRequired = rival.mStaminaCostToFight;
        this.mJobVerb = "Fighting";
        this.mName = "Fight " + rival.mUsername;
        this.mRival = rival;
        this.mTargetType = "rival";
        mAnimationType = "robbuilding";
        // This runs after mAnimationType is assigned because the query filters the animation map
        // table on that value.
        mAnimationMap = Game.data().get(AnimationMap.class,
                new Criteria().addEq(ModernWarContent.DbAnimationMap.COLUMNS.ANIMATION_TYPE, mAnimationType));
    }
}
