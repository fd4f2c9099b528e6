package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class SpiralParticle extends ParticleSprite3 {

    public static final BlendState BLEND_MODE = new BlendState(0, 771);

    public SpiralParticle(Texture texture) {
        super(texture);

        setBlendState( BLEND_MODE );
    }
    
    @Override
    public boolean update( int deltaTime ){
        // Steps are fixed per update and ignore deltaTime. Phase 1 also damps velocity by 15% a
        // step. Phase 2 fades alpha by 0.04 a step.
        switch ( phase ){
            case 0:
                lastPosition.x -= .03;
                lastPosition.y += .03;
                break;
            case 1:
                lastPosition.x += .03;
                lastPosition.y += .03;
                velocity.x *= .85;
                velocity.y *= .85;
                break;
            case 2:
                // Only an already non-positive scale ends the particle; this method never changes
                // scale.
                if ( scale.x <= 0 ){
                    alive = false;
                } else {
                    alpha -= .04;
                    lastPosition.x += .03;
                    lastPosition.y += .03;
                    velocity.x -= .005;
                    velocity.y -= .005;
                }
                break;
        }
        
        
        super.update( deltaTime );
        // Always true; death is reported only through alive.
        return true;
    }

}
