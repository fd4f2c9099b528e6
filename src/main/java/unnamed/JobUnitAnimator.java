package unnamed;

import android.graphics.PointF;

import java.util.Random;

import jp.talveren.rpgplus.game.job.JobLogic;
import jp.talveren.rpgplus.game.job.UnitJobAnimator;
import jp.talveren.rpgplus.game.model.graphics.JobProgressBar;
import jp.talveren.rpgplus.game.particles.units.B52Stratofortress;
import jp.talveren.rpgplus.game.particles.units.F15;
import jp.talveren.rpgplus.game.particles.units.Harrier;
import jp.talveren.rpgplus.game.particles.units.PlaneUnit;
import jp.talveren.rpgplus.game.particles.units.RAH;
import jp.talveren.rpgplus.game.particles.units.StealthBomber;
import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.game.particles.units.V22Osprey;

public class JobUnitAnimator extends UnitJobAnimator {
    /**
     * Static, so all animators draw from one generator.
     */
    public static Random random = new Random();
    /**
     * Off by default; only the two-argument constructor can turn it on.
     */
    public boolean randomizeUnits = false;

    public JobUnitAnimator(JobLogic jobLogic, boolean randomizeUnits) {
        // Delegates first so the superclass setup runs, then overrides the default.
        this(jobLogic);
        this.randomizeUnits = randomizeUnits;
    }

    public JobUnitAnimator(JobLogic jobLogic) {
        super(jobLogic);
    }

    @Override
    public Unit createUnit(JobData jobData) {
        Unit unit;
        if (!randomizeUnits) {
            // Exact, case-sensitive matches. Any other animation type falls through to RAH.
            if (jobData.animationType.equals("b52_explosion")) {
                unit = new B52Stratofortress();
            } else if (jobData.animationType.equals("eagle_explosion")) {
                unit = new F15();
            } else if (jobData.animationType.equals("stealthbomber_explosion")) {
                unit = new StealthBomber();
            } else if (jobData.animationType.equals("harrier_strafe")) {
                unit = new Harrier();
            } else if (jobData.animationType.equals("osprey_strafe")) {
                unit = new V22Osprey();
            } else {
                unit = new RAH();
            }
        } else {
            // nextInt(6) yields 0 to 5, one value per unit class, so each of the six is equally
            // likely. A value of 5 gives RAH.
            int rand = random.nextInt(6);
            if (rand == 0) {
                unit = new B52Stratofortress();
            } else if (rand == 1) {
                unit = new F15();
            } else if (rand == 2) {
                unit = new StealthBomber();
            } else if (rand == 3) {
                unit = new Harrier();
            } else if (rand == 4) {
                unit = new V22Osprey();
            } else {
                unit = new RAH();
            }
        }
        // The sound follows the unit's class. PlaneUnit subclasses get the flyby, the small
        // helicopter its own sound, and all others the big helicopter sound.
        if (unit instanceof PlaneUnit) {
            this.sound = SoundEffectKey.FIGHTER_FLYBY;
        } else if (unit instanceof RAH) {
            this.sound = SoundEffectKey.HELI_SMALL;
        } else {
            this.sound = SoundEffectKey.HELI_BIG;
        }
        PointF startLocation = getCenter();
        // With no center, the unit keeps its default position.
        if (startLocation != null) {
            unit.setPosition(startLocation);
        }
        Config.INSTANCE.unitLayer.addChild(unit);
        // Only a MapCharacter effect player is told to prepare its attack.
        if (this.effectPlayer != null && (this.effectPlayer instanceof MapCharacter)) {
            ((MapCharacter)this.effectPlayer).prepareAttack();
        }
        return unit;
    }

    @Override
    public void onAnimationUpdate() {
        // Offsets the bar by -80 on both axes from the effect player. A player at (300, 200) puts
        // it at (220, 120).
        PointF position = new PointF(this.effectPlayer.x - 80.0f, this.effectPlayer.y - 80.0f);
        JobProgressBar jobProgressBar = JobProgressBar.getInstance();
        jobProgressBar.offset.x = position.x;
        jobProgressBar.offset.y = position.y;
        // complete is set on every update.
        JobProgressBar.getInstance().complete = true;
    }

    @Override
    public void onAttackEnd() {
        // Fighter units end with an explosion. Other units get a new gunfire overlay and the
        // machine-gun sound.
        if (this.unit instanceof PlaneUnit) {
            this.effectPlayer.playExplosion();
        } else {
            this.effectPlayer.overlay = new Overlay();
            this.effectPlayer.addChild(this.effectPlayer.overlay);
            Config.INSTANCE.playSound(SoundEffectKey.ATTACK_MACHINEGUN);
        }
    }
}
