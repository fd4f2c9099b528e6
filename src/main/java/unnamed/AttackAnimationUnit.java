/*
 * Plays a scripted attack for one unit, driven by its frame counter: it fades in, moves, stops,
 * fires a fireball effect at a corner chosen by facing, then fades out and finishes. Zoom changes
 * rescale the sprite and recompute the origin and shadow offset.
 */
package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.game.particles.fire.TankFire;

/**
 * Represents a character in the attack animation
 */
public class AttackAnimationUnit extends Unit {

	
	public AttackAnimationUnit(String art, Direction direction) {
		super(art, direction);
	}

	@Override
	public void setDirection(Direction direction) {
		super.setDirection(direction);
		// The origin is fixed art coordinates times the current scale, so it must be recomputed
		// whenever the direction or scale changes.
		setOrigin(new PointF(96.0F * mSpriteScale, mSpriteScale * 72.0F));
	}
	
	public void setZoom(float zoom) {
		setSpriteScale(zoom);
		setDirection(mDirection);
		mShadowOffset = new PointF(-mSprite.size.x*mSpriteScale/15,mSprite.size.y*mSpriteScale/15);
	}
	
	public void playAttackEffect() {
		attackStart();
		TankFire effect = new TankFire(Config.TEXTURE_MANAGER.greyFireballTexture, Config.TEXTURE_MANAGER.smokeTexture);
		effect.setPosition(computeEffectOffset());
		addChild(effect);
		soundStart();
	}

	public PointF computeEffectOffset() {
		PointF po = new PointF();

		// West-facing units put the effect at x 0, others at the scaled width; north-facing ones
		// put it at the scaled height. Example: a 64x48 sprite at scale 2 facing NORTHEAST gives
		// (128, 96).
		po.x = (mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.SOUTHWEST) ? 0 : mSprite.size.x * mSpriteScale);
		po.y = (mDirection.equals(Direction.NORTHWEST) || mDirection.equals(Direction.NORTHEAST) ? mSprite.size.y * mSpriteScale : 0);

		return po;
	}
	
	@Override
	public boolean update(int millisPassed) {
		// Fade in, move, attack at frame 60, impact at frame 84, fade out and finish at frame 150
		
		if (mFrame < 20) {
			mAlpha += 0.05F;
		} else if (mFrame == 20){
			// Pins alpha to exactly 1 after twenty 0.05 steps. Because this branch comes first,
			// movement starts at frame 21.
			mAlpha = 1;
		} else if (mFrame >= 20 && mFrame < 50) {
			setSpeed(2f);
		} else if (mFrame >= 50 && mFrame < 60) {
			setSpeed(0f);
		} else if (mFrame == 60) {
			playAttackEffect();
		} else if (mFrame >= 75 && mFrame < 130) {
			
		} else if (mFrame >= 130 && mFrame < 150) {
			mAlpha -= 0.05F;
		} else if (mFrame == 150) {
			finish();
		}
		
		// This check sits outside the chain because frame 84 falls in the empty 75–129 branch.
		if (mFrame == 84) {
			attackEnd();
		}
		
		
   		invalidate();
		super.update(millisPassed);
		return true;
	}
	
	@Override
	protected void attackEnd() {
		super.attackEnd();
	}
}
