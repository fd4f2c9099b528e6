/*
 * Draws a horizontal bar: a background quad with a fill quad inset by a border. The fill width
 * animates toward a target width across draw calls, timed by the game clock. showAt and
 * updateHealth only set the target and the direction. draw starts the animation the first time it
 * sees the widths differ, using animStartTime of -1 as the not-started marker. It then moves the
 * width linearly and snaps it to the target at the end.
 */
package jp.talveren.rpgplus.game.model;

import android.graphics.PointF;
import android.util.FloatMath;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.graphics.TexturedQuad;

public class HealthBar
{
    /**
     * Fill width at full health; the target width is this times the health ratio.
     */
    private final int      barWidth = 125;              // in pixels
    private final float    border   = 3;
    private float          currentWidth;
    private float          targetWidth;
    private float          top, left;
    private float          direction;
    private float          animDelta;
    private float          animStartWidth;
    private float          animSeconds;
    private long           animDuration;
    private long           animStartTime;
    private boolean        hideWhenFull;
    private boolean        hidden;
    private final TexturedQuad fillQuad;
    private final TexturedQuad backQuad;
    private final float    barLeft;


    public HealthBar()
    {
        animStartTime = -1;
        animDuration = 750;
        animSeconds = 1.0f;

        hideWhenFull = false;

        currentWidth = barWidth;

        // Gives a 131 by 12 background. barLeft is -65.5, which centres the bar on the translated
        // x.
        float totalWidth = barWidth + (border * 2);
        float totalHeight = 6 + (border * 2);

        barLeft = -totalWidth * .5f;

        // Create bar background
        backQuad = new TexturedQuad();
        backQuad.setLeftVertices(barLeft);
        backQuad.setRightVertices(barLeft + totalWidth);
        backQuad.setBottomVertices(totalHeight);

        // Create bar fill
        fillQuad = new TexturedQuad();
        // The fill spans x from -62.5 to 62.5 and y from 3 to 9, leaving the 3-unit border on
        // every side.
        fillQuad.setLeftVertices(barLeft + border);
        fillQuad.setTopVertices(border);
        fillQuad.setRightVertices(barLeft + border + currentWidth);
        fillQuad.setBottomVertices(totalHeight - border);
    }


    public void showAt(PointF pos, float minorHealth, float majorHealth, boolean fadeWhenFilled)
    {
        hideWhenFull = fadeWhenFilled;
        hidden = false;

        // Negative health clamps to an empty bar. With 50 of 200 the target width is 31.25.
        if (minorHealth < 0) targetWidth = 0;
        else targetWidth = (minorHealth / majorHealth) * barWidth;

        // draw multiplies the change by this sign to grow or shrink the fill.
        direction = targetWidth >= currentWidth ? 1.0f : -1.0f;

        // The bar is offset 15 left of and 15 below pos before draw translates to it.
        left = pos.x - 15;
        top = pos.y + 15;
    }


    public void updateHealth(float minorHealth, float majorHealth)
    {
        // set our start and end point and let's animate..
        if (minorHealth < 0) targetWidth = 0;
        else targetWidth = (minorHealth / majorHealth) * barWidth;
        direction = targetWidth >= currentWidth ? 1.0f : -1.0f;
        // The next draw starts a fresh animation from whatever width is showing at that moment.
        animStartTime = -1;
    }


    /** State is updated from the game's current time. */
    public void draw(GL10 gl)
    {
        // The translate is undone by glPopMatrix at the end, so the bar's offset does not leak
        // into later drawing.
        gl.glPushMatrix();
        gl.glTranslatef(left, top, 0);

        // Initialize starting width
        if (currentWidth != targetWidth)
        {
            if (animStartTime == -1)
            {
                animStartTime = Game.time().getCurrentTimeInMillis();
                animStartWidth = currentWidth;
                animDelta = Math.abs(targetWidth - animStartWidth);
                // A full bar width takes two seconds. Going from 125 to 62.5 gives a delta of
                // 62.5, 1.0 seconds and 1000 ms; after 500 ms the width is 125 - 0.5*62.5 = 93.75.
                animSeconds = (animDelta / barWidth) * 2;
                animDuration = (long) FloatMath.floor(animSeconds * 1000.0f);
            }

            long totalElapsedTime = Game.time().getCurrentTimeInMillis() - animStartTime;
            // Clamped so the fraction below never passes 1.
            long currentElapsedTime = totalElapsedTime > animDuration ? animDuration : totalElapsedTime;
            // A delta under 0.0625 floors the duration to 0. The 0/0 division then yields NaN, the
            // test below fails, and the width snaps straight to the target.
            float percentageComplete = (float) currentElapsedTime / (float) animDuration;

            if (percentageComplete < 1.f) currentWidth = animStartWidth + (percentageComplete * animDelta * direction);
            else currentWidth = targetWidth;

            // Resets the marker so a later target change starts its own animation.
            if (currentWidth == targetWidth) animStartTime = -1;

            // Update fill quad
            fillQuad.setRightVertices(barLeft + border + currentWidth);
        }
        else if (hideWhenFull)
        {
            // Set only once the widths match and hiding was requested. The quads are still drawn;
            // isHidden reports the state to callers.
            hidden = true;
        }
        
        backQuad.drawGenericQuad(gl, 0, 0, 0);
        fillQuad.drawGenericQuad(gl, 1, 0, 0);
        gl.glPopMatrix();
    }


    public boolean isHidden()
    {
        return hidden;
    }


    public void hideHealthBar()
    {
        hidden = true;
    }
}
