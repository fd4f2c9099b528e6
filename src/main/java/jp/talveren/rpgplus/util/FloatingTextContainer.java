/*
 * Holds, unchanged, what one floating-text display needs: text lines, their colors, a position and
 * an animation type code.
 */
package jp.talveren.rpgplus.util;

public class FloatingTextContainer {

    public final String[] mResultText;
    public final int[] mResultTextColors;
    public final int mXPosition;
    public final int mYPosition;
    public final int mAnimationType;

    public FloatingTextContainer(String[] resultText, int[] resultTextColors, int xPos, int yPos, int animationType) {
        // The array references are stored as given, not copied, so later changes by the caller
        // show through.
        mResultText = resultText;
        mResultTextColors = resultTextColors;
        mXPosition = xPos;
        mYPosition = yPos;
        mAnimationType = animationType;
    }
}
