/*
 * Draws a horizontal bar as a black background sprite with a colored bar sprite inset by a border,
 * and animates the bar's width toward a fraction of a fixed full length. animateTo or
 * setTargetValue records the target width and direction and resets the start time. Each update
 * call then starts timing on its first frame and moves the width linearly from wherever it was at
 * that moment. The duration scales with the distance, so a change across the full length takes two
 * seconds.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

public class AnimatedBar extends BossSprite {

    public final BaseSprite backgroundShape;
    public final BaseSprite barShape;
    /**
     * Width of the bar at 100%; targets are scaled against it.
     */
    public final int barLength = 125;

    public final float borderWidth = 3.0f;
    public final float startX;

    /**
     * Either +1 when growing or -1 when shrinking; update multiplies the distance by it.
     */
    public float direction;
    public float targetWidth;
    public float startWidth;
    public float currentWidth;
    public float distance;
    public boolean flipped = false;

    /**
     * -1 means no timed run has started for the current target; update fills it in on its first
     * frame.
     */
    public long startTime = -1L;
    public long durationMillis = 750;// duration of the animation in milliseconds
    public float durationSeconds = 1.0f;// duration of the animation in seconds

    public boolean hasTarget = false;

    public AnimatedBar() {
        currentWidth = barLength;
        // The background is the bar length plus a border on each side: 125 + 6 = 131 wide and 6 +
        // 6 = 12 tall.
        float totalWidth = barLength + (2 * borderWidth);
        float totalHeight = (2 * borderWidth) + 6;

        // Centers the bar horizontally on the sprite's origin: startX = -65.5.
        startX = totalWidth * -0.5f;

        backgroundShape = new BaseSprite();
        barShape = new BaseSprite();

        backgroundShape.setColor(Color2.BLACK);
        barShape.setColor(GameUiHelper.getRedColor());

        backgroundShape.setBounds(new RectF(startX, 0, startX + totalWidth, totalHeight));
        // The bar sits inside the border, running from x -62.5 to 62.5 and from y 3 to 9.
        barShape.setBounds(new RectF(startX + borderWidth, borderWidth, startX + borderWidth + currentWidth, totalHeight - borderWidth));

        addChild(backgroundShape);
        addChild(barShape);
    }

    public void animateTo(PointF position, float current, float targetMaxValue, boolean flipBar) {
        this.flipped = flipBar;
        setTargetValue(current, targetMaxValue);

        setPosition(position);
    }

    @Override
    public boolean update(int deltaTime) {
        if (currentWidth != targetWidth && hasTarget) {
            if (startTime == -1L) {
                startTime = GameServices.messageCenter.nowMillis();
                startWidth = currentWidth;
                distance = Math.abs(targetWidth - startWidth);

                // Example: shrinking from 125 to 62.5 gives distance 62.5, then 1.0 s and 1000 ms.
                // If the distance is so small that durationMillis floors to 0, percentage becomes
                // NaN, the check below fails, and the width jumps straight to the target.
                durationSeconds = (distance / barLength) * 2.0f;
                durationMillis = (long) Math.floor(durationSeconds * 1000.0f);
            }

            long elapsedTime = GameServices.messageCenter.nowMillis() - startTime;
            // Clamping keeps percentage at or below 1 on late frames.
            elapsedTime = elapsedTime > durationMillis ? durationMillis : elapsedTime;

            float percentage = elapsedTime / (float) durationMillis;

            if (percentage < 1.0f) {
                currentWidth = startWidth + (percentage * distance * direction);
            } else {
                currentWidth = targetWidth;
            }

            if (currentWidth == targetWidth) {

                startTime = -1L;
            }

            barShape.setSize(currentWidth, 6);

        }
        return super.update(deltaTime);
    }

    public void setTargetValue(float current, float max) {
        // Negative values give an empty bar. Values above max are not clamped: current 50 with max
        // 40 gives 156.25, wider than barLength.
        if (current < 0) {
            targetWidth = 0;
        } else {
            targetWidth = (current / max) * barLength;
        }

        // Direction comes from the width at call time, and resetting startTime makes the next
        // update restart from whatever width the bar has reached.
        direction = targetWidth >= currentWidth ? 1.0f : -1.0f;
        startTime = -1L;

        hasTarget = true;
    }

    public void setBarColor(Color2 color) {
        barShape.setColor(color);
    }
}
