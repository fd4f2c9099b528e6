/*
 * Builds a rob job through the CCMapJob constructor that takes no Job row, so every field not set
 * here keeps its default value.
 */
package jp.talveren.rpgplus.game.datamodel;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.game.model.CCMapJob;
import jp.talveren.rpgplus.game.model.CCMapPlayerBuilding;

/**
 * Job of robbing one of a rival's buildings; the stamina cost comes from the building's robbable values.
 */
public class CCRobJob extends CCMapJob
{

    public CCPlayer mRival;
    public PlayerBuilding mRivalBuilding;

    public CCRobJob ( CCMapPlayerBuilding rivalBuilding, AnimationMap animationMap, CCPlayer rival )
    {
        // Exp and money payouts stay 0, so getExpPayout and both money getters return 0 whatever
        // the area mastery level.
        super( new WeakReference<CCMapObject>( rivalBuilding ) );
        mRival = rival;
        // rivalBuilding must already carry its local player building, since the stamina cost and
        // the job name below both read from it.
        mRivalBuilding = rivalBuilding.mLocalPlayerBuilding.getPlayerBuilding();
        mStaminaRequired = mRivalBuilding.mRobbablePlayerBuildingValues.mStaminaCostToRob;
        mJobVerb = "Robbing";
        mName = "Rob " + rival.getUsername() + "'s " + rivalBuilding.mLocalPlayerBuilding.getBuilding().mName;
        mTargetType = "RivalBuilding";
        mAnimationType = "robbuilding";
        mAnimationMap = animationMap;
    }
}
