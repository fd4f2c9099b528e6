/*
 * Chooses the animator class for a map job from its animation type and target type, testing them
 * in a fixed order so the first match wins. Avatar and infantry types, and any job against a
 * "rival" target, get the avatar walk-up animation. The four ground names get vehicles and the
 * three sea names get ships. A null animation type and every unmatched type fall back to an air
 * strike.
 */
package jp.talveren.rpgplus.game.job;

import jp.talveren.rpgplus.game.model.CCMapJob;

public class JobAnimatorFactory {

    /**
     * Only the ground and sea names are tested explicitly; the remaining names reach
     * AirJobAnimator through the final default branch.
     */
    public static final String B52_EXPLOSION = "b52_explosion";
    public static final String STEALTHBOMBER_EXPLOSION = "stealthbomber_explosion";
    public static final String HARRIER_STRAFE = "harrier_strafe";
    public static final String LEOPARD_EXPLOSION = "leopard_explosion";
    public static final String ABRAMS_EXPLOSION = "abrams_explosion";
    public static final String HUMVEE_STRAFE = "humvee_strafe";
    public static final String CARRIER_EXPLOSION = "carrier_explosion";
    public static final String BRADLEY_STRAFE = "bradley_strafe";
    public static final String OSPREY_STRAFE = "osprey_strafe";
    public static final String EAGLE_EXPLOSION = "eagle_explosion";
    public static final String SUBMARINE_EXPLOSION = "submarine_explosion";
    public static final String FRIGATE_EXPLOSION = "frigate_explosion";

    public static JobAnimator createJobAnimator(JobLogic logic, CCMapJob mapJob) {
        if (mapJob.mAnimationType == null) {
            return new AirJobAnimator(logic);
        } else if (mapJob.mAnimationType.indexOf("avatar_") >= 0) {
            return new AvatarJobAnimator(logic);
        } else if (mapJob.mTargetType.equals("rival")) {
            return new AvatarJobAnimator(logic);
        } else if (mapJob.mTargetType.equals("RivalBuilding")) {
            return new AirJobAnimator(logic, true);
        } else if (mapJob.mAnimationType.indexOf("infantry_") >= 0) {
            return new AvatarJobAnimator(logic);
        } else if (mapJob.mAnimationType.equals(JobAnimatorFactory.ABRAMS_EXPLOSION) || mapJob.mAnimationType.equals(JobAnimatorFactory.BRADLEY_STRAFE) || mapJob.mAnimationType.equals(JobAnimatorFactory.HUMVEE_STRAFE) || mapJob.mAnimationType.equals(JobAnimatorFactory.LEOPARD_EXPLOSION)) {
            return new GroundJobAnimator(logic);
        } else if (mapJob.mAnimationType.equals(JobAnimatorFactory.FRIGATE_EXPLOSION) || mapJob.mAnimationType.equals(JobAnimatorFactory.SUBMARINE_EXPLOSION) || mapJob.mAnimationType.equals(JobAnimatorFactory.CARRIER_EXPLOSION)) {
            return new SeaJobAnimator(logic);
        } else {
            return new AirJobAnimator(logic);
        }

    }
}
