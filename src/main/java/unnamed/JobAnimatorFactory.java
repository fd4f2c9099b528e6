/*
 * Chooses the JobAnimator for a job from its animation and target types; the constants are the
 * animation names it matches. createJobAnimator2 tests its rules in a fixed order, and the first
 * match wins.
 */
package unnamed;

import jp.talveren.rpgplus.game.job.JobAnimator;
import jp.talveren.rpgplus.game.job.JobLogic;

public class JobAnimatorFactory {
    public static final String ABRAMS_EXPLOSION = "abrams_explosion";
    public static final String B52_EXPLOSION = "b52_explosion";
    public static final String BRADLEY_STRAFE = "bradley_strafe";
    public static final String CARRIER_EXPLOSION = "carrier_explosion";
    public static final String EAGLE_EXPLOSION = "eagle_explosion";
    public static final String FRIGATE_EXPLOSION = "frigate_explosion";
    public static final String HARRIER_STRAFE = "harrier_strafe";
    public static final String HUMVEE_STRAFE = "humvee_strafe";
    public static final String LEOPARD_EXPLOSION = "leopard_explosion";
    public static final String OSPREY_STRAFE = "osprey_strafe";
    public static final String STEALTHBOMBER_EXPLOSION = "stealthbomber_explosion";
    public static final String SUBMARINE_EXPLOSION = "submarine_explosion";

    public static JobAnimator createJobAnimator2(JobLogic jobLogic, JobData jobData) {
        String.format("createJobAnimator(%s)", new Object[]{jobData.animationType});
        // Order of rules: a null type gives JobUnitAnimator. A name containing avatar_ walks, a
        // rival target walks, and a RivalBuilding target gets JobUnitAnimator(jobLogic, true). A
        // name containing infantry_ walks. Ground vehicle names get VehicleStrikeAnimator, and
        // frigate, submarine and carrier get ExplosionJobAnimator. Anything else, such as
        // harrier_strafe, gets a plain JobUnitAnimator. For example, humvee_strafe against
        // RivalBuilding yields the flagged JobUnitAnimator, because the target check comes first.
        // Once animationType is set, targetType must be non-null.
        return jobData.animationType == null ? new JobUnitAnimator(jobLogic) : jobData.animationType.indexOf("avatar_") >= 0 ? new AvatarWalkAnimator(jobLogic) : jobData.targetType.equals("rival") ? new AvatarWalkAnimator(jobLogic) : jobData.targetType.equals("RivalBuilding") ? new JobUnitAnimator(jobLogic, true) : jobData.animationType.indexOf("infantry_") >= 0 ? new AvatarWalkAnimator(jobLogic) : (jobData.animationType.equals(ABRAMS_EXPLOSION) || jobData.animationType.equals(BRADLEY_STRAFE) || jobData.animationType.equals(HUMVEE_STRAFE) || jobData.animationType.equals(LEOPARD_EXPLOSION)) ? new VehicleStrikeAnimator(jobLogic) : (jobData.animationType.equals(FRIGATE_EXPLOSION) || jobData.animationType.equals(SUBMARINE_EXPLOSION) || jobData.animationType.equals(CARRIER_EXPLOSION)) ? new ExplosionJobAnimator(jobLogic) : new JobUnitAnimator(jobLogic);
    }
}
