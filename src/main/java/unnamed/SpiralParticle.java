package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

import javax.microedition.khronos.opengles.GL10;

public class SpiralParticle extends ParticleSprite3 {

    public static final BlendState BLEND_MODE = new BlendState(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);

    public SpiralParticle(Texture texture) {
        super(texture);

        blendState = BLEND_MODE;
    }
    
    @Override
    public boolean update( int deltaTime ){
        // Steps are fixed per update and ignore deltaTime. Stage 1 also damps the growth by 15% a
        // step. Stage 2 fades alpha by 0.04 a step and turns the growth into shrinking.
        switch ( stage ){
            case 0:
                lastPosition.x -= .03;
                lastPosition.y += .03;
                break;
            case 1:
                lastPosition.x += .03;
                lastPosition.y += .03;
                acceleration.x *= .85;
                acceleration.y *= .85;
                break;
            case 2:
                // Only an already non-positive scale ends the particle; this method never changes
                // scale.
                if ( scale.x <= 0 ){
                    finish();
                } else {
                    alpha -= .04;
                    lastPosition.x += .03;
                    lastPosition.y += .03;
                    acceleration.x -= .005;
                    acceleration.y -= .005;
                }
                break;
        }
        
        
        super.update( deltaTime );
        // Always true; the end is reported only through finish().
        return true;
    }

}
