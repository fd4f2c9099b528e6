package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.units.F15;
import jp.talveren.rpgplus.game.particles.units.Unit;

/**
 * Aircraft carrier of a sea attack: it fades in beside the target and sails in like the other sea
 * units, then launches a fighter into the unit layer at the strike target. The fighter's sound and
 * impact are reported as the carrier's own, and the carrier fades out and finishes once the fighter
 * is done.
 */
public class CarrierExplosionUnit extends Unit {

    /** The layer the launched fighter flies in. */
    private final ParticleMapRenderer strikeLayer;
    /** Where the fighter strikes, in the layer's space; set by setTarget. */
    private PointF strikeTarget;
    /** Frame at which the fade-out began; -1 until the strike is over. */
    private int fadeOutFrame = -1;

    public CarrierExplosionUnit(Direction direction, ParticleMapRenderer strikeLayer) {
        super("Carrier_0", direction);
        this.strikeLayer = strikeLayer;
        setSpriteScale(2.0f);
    }

    /**
     * Sets the strike target. The carrier itself keeps sailing along its facing, like the other
     * sea units, since the target lies in the unit layer's space, not its holder's.
     */
    @Override
    public void setTarget(PointF target) {
        strikeTarget = new PointF(target.x, target.y);
    }

    @Override
    protected void setSpriteScale(float scale) {
        super.setSpriteScale(scale);
        setDirection(mDirection);
        mShadowOffset = new PointF(-mSprite.size.x * mSpriteScale / 15, mSprite.size.y * mSpriteScale / 15);
    }

    @Override
    public void setDirection(Direction direction) {
        super.setDirection(direction);
        setOrigin(new PointF(96 * mSpriteScale, 72 * mSpriteScale));
    }

    @Override
    public boolean update(int diffMillis) {
        // Fade in, sail, stop, launch at frame 60; fade out over 20 frames once the strike is over.
        if (mFrame < 20) {
            mAlpha += 0.05f;
        } else if (mFrame == 20) {
            mAlpha = 1f;
        } else if (mFrame < 50) {
            setSpeed(2f);
        } else if (mFrame < 60) {
            setSpeed(0f);
        } else if (mFrame == 60) {
            launchStrike();
        }
        if (fadeOutFrame >= 0) {
            if (mFrame < fadeOutFrame + 20) {
                mAlpha -= 0.05f;
            } else {
                finish();
            }
        }
        invalidate();
        return super.update(diffMillis);
    }

    /**
     * Sends a fighter from the unit layer at the strike target. Without a layer or target the
     * impact is reported at once and the carrier fades out.
     */
    private void launchStrike() {
        attackStart();
        if (strikeLayer == null || strikeTarget == null) {
            soundStart();
            attackEnd();
            fadeOutFrame = mFrame;
            return;
        }
        final F15 fighter = new F15();
        fighter.setTarget(strikeTarget);
        fighter.setListener(new Listener() {
            @Override
            public void onAnimationUpdate() {
            }

            @Override
            public void onAnimationComplete() {
                fadeOutFrame = mFrame;
            }

            @Override
            public void onAttackStart() {
            }

            @Override
            public void onAttackEnd() {
                attackEnd();
            }

            @Override
            public void onSoundStart() {
                soundStart();
            }
        });
        strikeLayer.addChild(fighter);
    }
}
