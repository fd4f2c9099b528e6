package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.Game;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

/**
 * Draws short groups of text lines that either stay in place or drift upward, then fade out.
 * Finished groups move to a second list and later calls reuse them, so a new holder is allocated
 * only when none is free.
 */
public class FloatingTextsView extends View {

    public static final int ANIMATION_TYPE_NO_ANIM = 0;

    public static final int ANIMATION_TYPE_GOING_TOP = 1;

    /**
     * Holds the group still while its counter is above TIME_COUNTER_START_VALUE, losing one unit
     * per draw. After that it moves like ANIMATION_TYPE_GOING_TOP.
     */
    public static final int ANIMATION_TYPE_GOING_TOP_WITH_DELAY = 2;

    private static final int TEXT_VERTICAL_PADDING = 5;

    /**
     * Pixels the group rises per counter unit. Every constructed view reloads this shared value
     * from resources.
     */
    private static int          sYDisplacementMultiplier    = 0;

    /**
     * -1 means the size has not been read yet. It is read once and then shared by all instances.
     */
    private static int          sFontSize                   = -1;

    private ArrayList<FloatingText> mFloatingTextList;

    private ArrayList<FloatingText> mFloatingTextCemeteryList;

    private Handler                 mHandler                = new Handler();
    private Runnable                mDelayedInvalidate      = new Runnable() {
                                                                public void run() {
                                                                    invalidate();
                                                                }
                                                            };

    private TextPaint               mTextPaint;

    private TextPaint               mTextPaintCompute;

    private float                   mAscent;

    private static final long       FRAME_TIME_MARGIN       = 5;

    /**
     * Used as milliseconds per counter unit, not as frames per second. 100 ms between draws lowers
     * the counter by 2, so a label without delay lives about 25 × 50 = 1250 ms.
     */
    private static final float      TARGET_FRAME_RATE       = 50;

    /**
     * Lifetime in counter units. A label added with a delay starts at this value plus the delay.
     */
    private static final int        TIME_COUNTER_START_VALUE = 25;

    /**
     * At or below this counter value, alpha is counter × 25: 5 gives 125 and 1 gives 25.
     */
    private static final int        TIME_COUNTER_FADING_START = 5;

    private static final int        DEFAULT_TEXT_COLOR = Color.WHITE;

    private static void setFontSize(Context context) {
        if (sFontSize == -1) {
            sFontSize = (int) context.getResources().getDimension(R.dimen.pixel_16dp);
        }
    }

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     */
    public FloatingTextsView(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     * This version uses a default style of 0, so the only attribute values applied are those in the
     * Context's Theme and the given AttributeSet.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public FloatingTextsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     * This version uses the specified defStyle to get default attribute values (usually from a
     * style). The attribute lookup order from highest to lowest priority is: the XML tag, the
     * style, the Theme, defStyle.
     *
     * @param context The Context the view is running in, through which it can access the current
     *            theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied
     *            (beyond what is included in the theme). This may either be an attribute resource,
     *            whose value will be retrieved from the current theme, or an explicit style
     *            resource.
     */
    public FloatingTextsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor the lists and paints stay null, and onDraw returns before it
        // touches them.
        if (!isInEditMode())
            initFloatingTextsView();
    }

    /**
     * Sets up the label lists and the paints used to draw and measure the labels.
     */
    private void initFloatingTextsView() {
        setFontSize(getContext());
        sYDisplacementMultiplier = (int) getContext().getResources().getDimension(
                R.dimen.pixel_3dp);

        mFloatingTextList = new ArrayList<FloatingText>();
        mFloatingTextCemeteryList = new ArrayList<FloatingText>();

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(sFontSize);
        mTextPaint.setTypeface(FontManager.getVonnesFont());
        mTextPaint.setColor(DEFAULT_TEXT_COLOR);

        // This paint is used only for measuring, so the bold and alpha changes made to mTextPaint
        // while drawing never alter the centering widths.
        mTextPaintCompute = new TextPaint();
        mTextPaintCompute.setAntiAlias(true);
        mTextPaintCompute.setTextSize(sFontSize);
        mTextPaintCompute.setTypeface(FontManager.getVonnesFont());
        mTextPaintCompute.setColor(DEFAULT_TEXT_COLOR);

        // Ascent is negative, so subtracting it moves the baseline below yPos and makes yPos the
        // top of the first line.
        mAscent = mTextPaint.ascent();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            return;
        }

        ArrayList<FloatingText> floatingTextCemeteryList = mFloatingTextCemeteryList;
        ArrayList<FloatingText> floatingTextList = mFloatingTextList;

        // Nothing to draw
        if (floatingTextList.size() == 0) {
            // Returning here posts no further frame, so the redraw loop stops until
            // addFloatingText calls invalidate again.
            return;
        }

        // Record the time when we start our drawing cycle
        final long currentTimeStart = Game.time().inMillis();
        final float ascent = mAscent;

        // Iterate on all our labels and draw them
        for (int i = 0; i < floatingTextList.size(); i++) {

            final FloatingText currentFloatingText = floatingTextList.get(i);
            // Truncated to an int for displacement and alpha, so a counter of 0.9 already counts
            // as 0.
            final int timeCounter = (int) currentFloatingText.timeCounter;
            final int yDisplacement;
            switch (currentFloatingText.animationType) {
                case ANIMATION_TYPE_NO_ANIM:
                    yDisplacement = 0;
                    break;
                case ANIMATION_TYPE_GOING_TOP_WITH_DELAY:
                    // During the delay the counter drops by exactly one per draw, not by elapsed
                    // time. continue skips drawing and leaves lastFrameStart at -1, so the first
                    // moving frame subtracts nothing.
                    if (timeCounter > TIME_COUNTER_START_VALUE) {
                        currentFloatingText.timeCounter -= 1;
                        continue;
                    }
                // The delayed type falls through to here once its counter is at most
                // TIME_COUNTER_START_VALUE.
                case ANIMATION_TYPE_GOING_TOP:
                    // This is 0 at the start and reaches -25 × sYDisplacementMultiplier as the
                    // counter reaches 0, so the group rises. A counter above 25, from a delay with
                    // this type, places the group below yPos.
                    yDisplacement = (timeCounter - TIME_COUNTER_START_VALUE)
                            * sYDisplacementMultiplier;
                    break;
                default:
                    yDisplacement = 0;
                    break;
            }

            final String[] stringArray = currentFloatingText.textArray;
            final int stringArrayLength = stringArray.length;

            // Draw the centered text
            for (int j = 0; j < stringArrayLength; j++) {
                // setColor also sets alpha, so each line starts opaque again before the fade is
                // applied.
                mTextPaint.setColor(currentFloatingText.colorArray[j]);
                mTextPaint.setFakeBoldText(currentFloatingText.isBoldArray[j]);
                if (timeCounter <= TIME_COUNTER_FADING_START) {
                    mTextPaint.setAlpha(timeCounter * 25);
                }
                // Line j sits j × (line height + TEXT_VERTICAL_PADDING) below the first. With an
                // ascent of -15, the lines are 20 px apart.
                canvas.drawText(stringArray[j], currentFloatingText.xPosArray[j],
                        currentFloatingText.yPos - ascent + yDisplacement + j
                        * (-ascent + TEXT_VERTICAL_PADDING),
                        mTextPaint);
            }

            // -1 marks a group not drawn since updateValues, so its first frame costs no lifetime.
            if (currentFloatingText.lastFrameStart != -1) {
                final long frameLength = Game.time().inMillis()
                        - currentFloatingText.lastFrameStart;
                final float fractionOfTimeIncrement = frameLength / TARGET_FRAME_RATE;
                currentFloatingText.timeCounter -= fractionOfTimeIncrement;
            }

            currentFloatingText.lastFrameStart = Game.time().inMillis();

            // This label has faded away
            if (currentFloatingText.timeCounter <= 0) {
                // So we put it in the cemetery for future reuse
                floatingTextCemeteryList.add(floatingTextList.remove(i));
                // Step back so the element that moved into slot i is not skipped.
                --i;
            }
        }

        // Target frame rate of 50MS minus the time taken for computations, minus a small safety
        // factor we keep for potential slow-downs
        long nextFrameDelay = 50 - (Game.time().inMillis() - currentTimeStart)
                - FRAME_TIME_MARGIN;
        // Drop any frame still pending so only one redraw chain runs at a time.
        mHandler.removeCallbacks(mDelayedInvalidate);
        // Wait for the next cycle instead
        if (nextFrameDelay > FRAME_TIME_MARGIN) {
            // A 12 ms draw gives 50 - 12 - 5 = 33 ms. Once drawing takes 40 ms or more, the delay
            // is 5 or less and the view redraws at once.
            mHandler.postDelayed(mDelayedInvalidate, nextFrameDelay);
        } else {
            invalidate();
        }
    }

    /**
     * Add a set of labels with various colours, centered on xPos and drawn from yPos down.
     * Also allows you to set the animation type (not animated, floating upwards or floating
     * upwards with a short delay). Labels fade out at the end of their lifetime.
     *
     * @param textArray The array of strings you wish to display
     * @param colorArray The array of colors you wish to apply to the associated string above:
     *            either one color for all lines or one color per string.
     * @param xPos The X coordinate the labels are centered on.
     * @param yPos The Y coordinate of the top of the first label.
     * @param animationType The type of animation you wish the label to use.
     */
    public void addFloatingText(String[] textArray, int[] colorArray, int xPos, int yPos,
            int animationType) {
        // The one-element false array is expanded to every line, so no line is bold.
        addFloatingText(textArray, colorArray, xPos, yPos, animationType, new boolean[1]);

    }

    /**
     * Same as the full overload, without delay.
     *
     * @param textArray The array of strings you wish to display
     * @param colorArray The colors for the strings
     * @param xPos The X coordinate the labels are centered on.
     * @param yPos The Y coordinate of the top of the first label.
     * @param animationType The type of animation you wish the label to use.
     * @param isBoldArray boolean for every label on if bold flag should be set
     */
    public void addFloatingText(String[] textArray, int[] colorArray, int xPos, int yPos,
            int animationType, boolean[] isBoldArray) {
        // With delay 0 the group starts moving, or stays put, from its first frame.
        addFloatingText(textArray, colorArray, xPos, yPos, animationType, isBoldArray, 0);

    }

    /**
     * Add a set of labels with various colours, centered on xPos and drawn from yPos down.
     * Also allows you to set the animation type (not animated, floating upwards or floating
     * upwards with a short delay). Labels fade out at the end of their lifetime.
     *
     * @param textArray The array of strings you wish to display
     * @param colorArray The array of colors you wish to apply to the associated string above:
     *            either one color for all lines or one color per string.
     * @param xPos The X coordinate the labels are centered on.
     * @param yPos The Y coordinate of the top of the first label.
     * @param animationType The type of animation you wish the label to use.
     * @param isBoldArray boolean for every label on if bold flag should be set
     * @param delay extra frames added to the label's lifetime; with
     *            ANIMATION_TYPE_GOING_TOP_WITH_DELAY the label waits that long before moving
     */
    public void addFloatingText(String[] textArray, int[] colorArray, float xPos, float yPos,
            int animationType, boolean[] isBoldArray, int delay) {
        // An empty text array adds nothing and triggers no redraw.
        if (textArray.length == 0) {
            return;
        }

        // A single color is copied to every line in updateValues. Any other count must equal the
        // number of texts.
        if (!(colorArray.length == 1 || textArray.length == colorArray.length)) {
            throw new IllegalArgumentException(
                    "The number of colors given must be 0 (the default color is used), "
                            + "1 (one color for all lines) or the "
                            + "same as the number of texts");
        }

        if (!(colorArray.length == 1 || textArray.length == colorArray.length)) {
            throw new IllegalArgumentException(
                    "The number of font weight given must be 0 (the default color is used), "
                            + "1 (one color for all lines) or the "
                            + "same as the number of texts");
        }

        FloatingText currentFloatingText;
        // A finished holder is reused before a new one is allocated. updateValues overwrites every
        // field, so no old state carries over.
        if (!mFloatingTextCemeteryList.isEmpty()) {
            currentFloatingText = mFloatingTextCemeteryList.remove(0);
        } else {
            currentFloatingText = new FloatingText();
        }

        currentFloatingText.updateValues(textArray, colorArray, xPos, yPos,
                animationType, isBoldArray, delay);
        mFloatingTextList.add(currentFloatingText);
        // Restarts the redraw loop, which stops whenever the list is empty.
        invalidate();
    }

    /**
     * Holds the state of one group of labels currently drawn.
     */
    private class FloatingText {

        public String[] textArray;

        public int[] colorArray;

        public boolean[] isBoldArray;

        public float[] xPosArray;

        public float yPos;

        /**
         * Remaining lifetime in counter units. It is fractional because it drops by elapsed ms /
         * TARGET_FRAME_RATE.
         */
        public float timeCounter;

        public long lastFrameStart;

        public int animationType;

        public FloatingText() {
        }

        /**
         * Updates the current values belonging to this {@link FloatingText} object based upon the
         * parameters given.
         *
         * @param textArray The array of strings you wish to display
         * @param colorArray The array of colors you wish to apply to the associated string above:
         *            either one color for all lines or one color per string.
         * @param xPos The X coordinate the labels are centered on.
         * @param yPos The Y coordinate of the top of the first label.
         * @param animationType The type of animation you wish the label to use.
         * @param isBoldArray Boolean on whether the label should be bolded
         * @param delay Extra frames added to the label's lifetime
         */
        public void updateValues(String[] textArray, int[] colorArray, float xPos, float yPos,
                int animationType, boolean[] isBoldArray, int delay) {
            // Update the text and color array
            this.textArray = textArray;
            final int textLength = textArray.length;
            final int colorLength = colorArray.length;
            // One color for several lines is expanded, so drawing can index colorArray[j] for
            // every line.
            if (textLength != colorLength && colorLength == 1) {
                this.colorArray = new int[textLength];
                for (int i = 0; i < textLength; i++) {
                    this.colorArray[i] = colorArray[0];
                }
            } else {
                // When the lengths match, the caller's array is stored as given rather than
                // copied.
                this.colorArray = colorArray;
            }

            // Update the X Position, force the labels to be centered
            this.xPosArray = new float[textLength];
            for (int i = 0; i < textLength; i++) {
                // Centering uses the non-bold measuring paint, so a fake-bold line is measured at
                // its regular width. For xPos 100 and a 40 px line, the line starts at 80.
                xPosArray[i] = xPos - Layout.getDesiredWidth(textArray[i], mTextPaintCompute) / 2;
            }

            // Update the Y Position
            this.yPos = yPos;

            // A null bold array is read as the one-element false array, so no line is bold.
            if (isBoldArray == null) {
                isBoldArray = new boolean[1];
            }
            final int boldLength = isBoldArray.length;
            // One bold flag for several lines is expanded the same way as colors.
            if (textLength != boldLength && boldLength == 1) {
                this.isBoldArray = new boolean[textLength];
                for (int i = 0; i < textLength; i++) {
                    this.isBoldArray[i] = isBoldArray[0];
                }
            } else {
                this.isBoldArray = isBoldArray;
            }

            // A delay of 10 starts the counter at 35. With the delayed type, the group waits 10
            // draws before rising.
            this.timeCounter = TIME_COUNTER_START_VALUE + delay;

            lastFrameStart = -1;

            this.animationType = animationType;
        }
    }

}
