/*
 * Moves a particle through three stages of drift, adjusting position, acceleration and alpha by
 * stage, and then runs the base sprite update.
 */
package unnamed;

public class PointDriftUpdater extends ParticleSprite3{

    protected PointDriftUpdater(){
        super(null);
    }

    @Override
    public boolean update(int elapsedTime){
        // offsets are applied in double precision, then stored back as float
        if(stage == 0){
            lastPosition.x += -.03d;
            lastPosition.y += 0.03d;
        }
        else if (stage == 1){
            lastPosition.x += 0.03d;
            lastPosition.y += 0.03d;
            // Acceleration shrinks by 15 percent per update, so 1.0 becomes 0.85 and then about
            // 0.72.
            acceleration.x *= 0.85d;
            acceleration.y *= 0.85d;
        }
        else if (stage == 2){
            if(size.x <= 0)
                visible = false;
            else{
                // Starting from 1.0, alpha drops below zero on the 13th update, since 13 × 0.08 =
                // 1.04.
                alpha -= 0.08d;
                lastPosition.x += 0.03d;
                lastPosition.y += 0.03d;
                acceleration.x -= 0.005d;
                acceleration.y -= 0.005d;
            }
        }
        super.update(elapsedTime);
        return true;
    }
}
