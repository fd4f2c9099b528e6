package unnamed;

import android.graphics.PointF;

import com.lorsarix.pure2D.gl.gl10.textures.Texture;

/**
 * Particle sprite drawn with additive blending whose velocity (the per-update drift, lastPosition)
 * decays according to its stage. Each change applies once per update call, whatever deltaTime is.
 */
public class DecayingSprite extends ParticleSprite3 {

   public DecayingSprite(Texture texture) {
      super(texture);
      this.blendState = Config.BF_ADD;
   }

   @Override
   public boolean update(int deltaTime) {
      switch(this.stage) {
      case 0:
         break;
      // Stage 1 scales both velocity components by 0.65 per update. For example, 10 becomes 6.5,
      // then 4.225.
      case 1:
         PointF velocity = this.lastPosition;
         double value = (double)velocity.x;
         Double.isNaN(value);
         velocity.x = (float)(value * 0.65D);
         velocity = this.lastPosition;
         value = (double)velocity.y;
         Double.isNaN(value);
         velocity.y = (float)(value * 0.65D);
         break;
      case 2:
         // Stage 2 takes 0.07 off each component per update, and stops moving once x reaches 0 or
         // goes below it.
         if(this.position.x <= 0.0F) {
            this.lastPosition.set(0.0F, 0.0F);
         } else {
            velocity = this.lastPosition;
            value = (double)velocity.x;
            Double.isNaN(value);
            velocity.x = (float)(value - 0.07D);
            velocity = this.lastPosition;
            value = (double)velocity.y;
            Double.isNaN(value);
            velocity.y = (float)(value - 0.07D);
         }
      }

      super.update(deltaTime);
      // Always reports true, whatever the superclass update returned.
      return true;
   }
}
