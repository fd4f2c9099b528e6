/*
 * Rain particle that starts at a random point in its bounds and moves toward y = 0 at a fixed
 * speed. Once below zero it re-enters at the bounds height at a random x, so it is recycled and
 * never expires.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lorsarix.pure2D.gl.gl10.BlendFunc;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;

public class RainParticle extends EmitterParticle
{
  public static final BlendState blendFunc = BlendState.createPremultiplied();
  public final Rect bounds;

  public RainParticle(Rect bounds, Texture texture)
  {
    this.bounds = bounds;
    setBlendFunc(new BlendFunc(blendFunc.srcFactor, blendFunc.dstFactor));
    setPosition(random.nextFloat() * bounds.width(), random.nextFloat() * bounds.height());
    // nextInt(10) yields 0 to 9, so the y velocity ranges from -20 to -29.
    this.velocity.y = (-20 - random.nextInt(10));
    // Scale falls in the range 0.1 to just under 0.6.
    setScale(0.1F + random.nextFloat() / 2.0F);
    // Red and green share a shade of 0.3 to 0.6 and blue stays at 0.9 to 1.0, giving a blue-grey
    // tint.
    float shade = 0.3F + 0.3F * random.nextFloat();
    float blue = 0.9F + 0.1F * random.nextFloat();
    setColor(new Color2(shade, shade, blue, 1.0F));
    setTexture(texture);
  }

  @Override
  public boolean update(int deltaTime)
  {
    PointF position = getPosition();
    // Wrap back to the opposite edge at a random x once the particle leaves the bounds
    if (position.y < 0.0F)
    {
      int left = this.bounds.left;
      int x = left + random.nextInt(this.bounds.right - this.bounds.left);
      position.x = x;
      position.y = this.bounds.height();
    }
    super.update(deltaTime);
    // Always reporting true keeps the particle alive in its emitter.
    return true;
  }
}
