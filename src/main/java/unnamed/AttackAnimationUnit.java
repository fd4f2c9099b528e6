package unnamed;

import android.graphics.PointF;

import jp.talveren.rpgplus.game.particles.units.Unit;
import jp.talveren.rpgplus.graphics.legacypure2d.BaseDisplayObject;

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
		// The origin scales with zoom: at zoom 0.5 it is (48, 36).
		setOrigin(new PointF(96.0F * zoom, zoom * 72.0F));
	}
	
	public void setZoom(float zoom) {
		this.zoom = zoom;
		body.scale.x = this.zoom;
		body.scale.y = this.zoom;
		body.invalidate(4);
		// Called after the zoom is set so the origin uses the new zoom.
		setDirection(direction);
		// Example: a 150 by 90 body at zoom 1 gives an offset of (-10, 6).
		offset = new PointF(-body.size.x*this.zoom/15,body.size.y*this.zoom/15);
	}
	
	public void playAttackEffect() {
		if(attackListener != null) {
			attackListener.onAttackStart();
		}
		BaseDisplayObject effect = new SpriteEffect(Config.TEXTURE_MANAGER.greyFireballTexture, Config.TEXTURE_MANAGER.smokeTexture);
		effect.setPosition(computeEffectOffset());
		addChild(effect);
		startAttack();
	}

	public PointF computeEffectOffset() {
		PointF po = new PointF();

		// West-facing units put the effect at x 0, others at the scaled width. North-facing units
		// put it at the scaled height, south-facing at y 0.
		po.x = (direction.matches(Direction.NORTHWEST) || direction.matches(Direction.SOUTHWEST) ? 0 : body.size.x * zoom);
		po.y = (direction.matches(Direction.NORTHWEST) || direction.matches(Direction.NORTHEAST) ? body.size.y * zoom : 0);

		return po;
	}
	
	@Override
	public boolean update(int millisPassed) {
		// Fade in, move, attack at frame 60, impact at frame 84, fade out and finish at frame 150
		
		if (frame < 20) {
			// 20 frames of +0.05 reach 1; frame 20 sets exactly 1 to absorb float error.
			alpha += 0.05F;
		} else if (frame == 20){
			alpha = 1;
		} else if (frame >= 20 && frame < 50) {
			setSpeed(2f);
		} else if (frame >= 50 && frame < 60) {
			setSpeed(0f);
		} else if (frame == 60) {
			playAttackEffect();
		} else if (frame >= 75 && frame < 130) {
			
		} else if (frame >= 130 && frame < 150) {
			// 20 frames of -0.05 take alpha from 1 to 0 before finish at frame 150.
			alpha -= 0.05F;
		} else if (frame == 150) {
			finish();
		}
		
		// Kept outside the chain so impact fires at frame 84, inside the 75 to 130 range.
		if (frame == 84) {
			onImpact();
		}
		
		
   		invalidate();
		super.update(millisPassed);
		return true;
	}
	
	@Override
	public void onImpact() {
		super.onImpact();
	}
}
