/*
 * Draws a padded bar with OpenGL: a backing quad and a fill quad whose right edge follows
 * currentValue along a 125-unit track. The constructor lays out both quads centred on x = 0 by
 * writing vertex coordinates and refilling each quad's buffer. Each draw call eases currentValue
 * toward targetValue, moves the fill's right edge to match, then draws both quads with different
 * tints. Once the values match and notifyOnFinish is set, draw raises finished.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class Gauge{
    public final int      trackLength = 125;
    public final float    padding     = 3;
    public       float    currentValue;
    public       float    targetValue;
    // Multiplier applied to the interpolated distance while animating.
    public       float    progressFactor;
    public       float startValue = 0.0f;
    public       long duration = 750L;
    public       float distance = 0.0f;
    public       float scale = 1.0f;
    public       float posX = 0.0f;
    public       float posY = 0.0f;
    
    public       long   startTime              = -1;
    
    public       boolean notifyOnFinish        = false;
    public       boolean finished              = false;
    
    public final float    offsetX;
    
    public final TexturedQuad leftBar  = new TexturedQuad();
    public final TexturedQuad rightBar = new TexturedQuad();
    
    public Gauge(){
        currentValue = trackLength;
        
        final float barHeight = padding * 2 + 6;
        
        final float trackWithPadding = trackLength + padding * 2;
        
        // Centres the padded track on the origin: 125 + 2 × 3 = 131 wide, so offsetX is -65.5 and
        // the backing quad spans -65.5 to 65.5.
        offsetX = -trackWithPadding * 0.5f;
        
        // Left Bar
        final float left1 = offsetX;
        leftBar.vertices[0] = left1;
        leftBar.vertices[6] = left1;
        leftBar.fillBuffer(leftBar.vertexBuffer);
        final float right1 = offsetX + trackWithPadding;
        leftBar.setRightEdge(right1);
        final float top1 = barHeight;
        leftBar.vertices[7] = top1;
        leftBar.vertices[10] = top1;
        leftBar.fillBuffer(leftBar.vertexBuffer);
        
        // Right Bar
        final float left2 = offsetX + padding;
        rightBar.vertices[0] = left2;
        rightBar.vertices[6] = left2;
        rightBar.fillBuffer(rightBar.vertexBuffer);
        final float top2 = padding;
        rightBar.vertices[1] = top2;
        rightBar.vertices[4] = top2;
        rightBar.fillBuffer(rightBar.vertexBuffer);
        // The fill starts full: currentValue is 125, so its right edge is -65.5 + 3 + 125 = 62.5,
        // inset by the padding from the backing quad's 65.5.
        final float right2 = offsetX + padding + currentValue;
        rightBar.setRightEdge(right2);
        final float offset2 = barHeight - padding;
        
        rightBar.vertices[7] = offset2;
        rightBar.vertices[10] = offset2;
        rightBar.fillBuffer(rightBar.vertexBuffer);
    }
    
    public void draw(final GL10 g){
        g.glPushMatrix();
        {
            g.glTranslatef(posX, posY, 0);
            
            if (currentValue != targetValue) {
                // A new animation starts only while startTime is -1. Its duration is twice the gap
                // as a fraction of the track, in seconds: a gap of 62.5 gives scale 1.0 and 1000
                // ms.
                if (startTime == -1) {
                    startTime = GameServices.messageCenter.nowMillis();
                    startValue = currentValue;
    
                    distance = Math.abs(targetValue - startValue);
                    scale = distance / trackLength * 2.0f;
                    duration = (long)Math.floor(scale * 1000.0f);
                }
                final long now = GameServices.messageCenter.nowMillis();
            
                long period = now - startTime;
                if (period > duration) {
                    period = duration;
                }
            
                final float progress = (float)period / (float)duration;
            
                if (progress < 1.0f) {
                    // Moves from startValue by distance × progress × progressFactor; once progress
                    // reaches 1 the target is assigned outright.
                    currentValue = startValue + distance * progress * progressFactor;
                } else {
                    currentValue = targetValue;
                }
            
                if (currentValue == targetValue) {
                    // Resetting startTime lets the next change of targetValue start a fresh
                    // animation from the current value.
                    startTime = -1;
                }
            
                rightBar.setRightEdge(offsetX + padding + currentValue);
            } else if (notifyOnFinish) {
                // draw never clears finished once it is set.
                finished = true;
            }
            
            leftBar.drawTinted(g, 0, 0, 0);
            rightBar.drawTinted(g, 1, 0, 0);
        }
        g.glPopMatrix();
    }
    
}
