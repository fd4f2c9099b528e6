/*
 * Picks the animator class for a job from its animation type and target type. The checks run in a
 * fixed order, and the first match wins. Anything unmatched, including the air-unit names defined
 * here, falls through to the air animator.
 */
package com.lorsarix.crimecity.game.job;

import com.lorsarix.crimecity.game.model.CCMapJob;

public class JobAnimatorFactory
{
    /**
     * Exact animation-type names compared in createJobAnimator; the ground and sea lists use some
     * of them.
     */
    public static final String BRADLEY_STRAFE = "bradley_strafe";
    public static final String HUMVEE_STRAFE = "humvee_strafe";
    public static final String HARRIER_STRAFE = "harrier_strafe";
    public static final String OSPREY_STRAFE = "osprey_strafe";
    public static final String EAGLE_EXPLOSION = "eagle_explosion";
    public static final String LEOPARD_EXPLOSION = "leopard_explosion";
    public static final String ABRAMS_EXPLOSION = "abrams_explosion";
    public static final String FRIGATE_EXPLOSION = "frigate_explosion";
    public static final String SUBMARINE_EXPLOSION = "submarine_explosion";
    public static final String CARRIER_EXPLOSION = "carrier_explosion";
    public static final String B52_EXPLOSION = "b52_explosion";    
    public static final String STEALTHBOMBER_EXPLOSION = "stealthbomber_explosion";    

    /**
     * Both job.mAnimationType and job.mTargetType must be non-null, since they are dereferenced
     * directly.
     */
    public static JobAnimator createJobAnimator( JobLogic theJobLogic, CCMapJob job )
    {
        JobAnimator animator;
        if ( job.mAnimationType.indexOf("avatar_") >= 0) {
            animator = new AvatarJobAnimator(theJobLogic);
        } else if ( job.mTargetType.equals( "rival" ) ) {
            animator = new AvatarJobAnimator(theJobLogic);
        } 
        else if ( job.mTargetType.equals( "RivalBuilding" ) ) {
            // Rival buildings use the air animator with its flag set to true.
            animator = new AirJobAnimator(theJobLogic, true);
        } 
        else if ( job.mAnimationType.indexOf("infantry_") >= 0) {
            animator = new AvatarJobAnimator(theJobLogic);
        }        
        else if (job.mAnimationType.equals(JobAnimatorFactory.ABRAMS_EXPLOSION) ||
            job.mAnimationType.equals(JobAnimatorFactory.BRADLEY_STRAFE) ||
            job.mAnimationType.equals(JobAnimatorFactory.HUMVEE_STRAFE) ||
            job.mAnimationType.equals(JobAnimatorFactory.LEOPARD_EXPLOSION) ) 
        {
            animator = new GroundJobAnimator(theJobLogic);
        }
        else if (job.mAnimationType.equals(JobAnimatorFactory.FRIGATE_EXPLOSION) ||
            job.mAnimationType.equals(JobAnimatorFactory.SUBMARINE_EXPLOSION) ||
            job.mAnimationType.equals(JobAnimatorFactory.CARRIER_EXPLOSION) ) 
        {
            animator = new SeaJobAnimator(theJobLogic);
        }
        else 
        {
            animator = new AirJobAnimator(theJobLogic);
        }

        return animator;
    }
}
