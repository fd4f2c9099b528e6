package jp.talveren.uilib.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.gree.uilib.R;

import unnamed.TypefaceCache;
import unnamed.ViewInvalidator;

/**
 * This view can display floating messages. The text is composed of one or multiple lines, and the animation is configurable to match the needs.
 */
public class FloatingTextsView
    extends View {

    /**
     * No animation (static text).
     */
    public static final int ANIMATION_TYPE_NO_ANIM = 0;
    
    /**
     * The text moves up from its initial position.
     */
    public static final int ANIMATION_TYPE_GOING_TOP = 1;

    /**
     * The text will stay a little bit at its initial position before moving up.
     */
    public static final int ANIMATION_TYPE_GOING_TOP_WITH_DELAY = 2;
    
    /**
     * Text size attribute.
     */
    public int textSize = 16;
    
    /**
     * Typeface attribute.
     */
    public Typeface typeface = Typeface.SANS_SERIF;

    /**
     * The list of texts that are displayed.
     */
    public ArrayList<FloatingText> activeTexts;
    
    /**
     * The pool of texts that can be reused.
     */
    public ArrayList<FloatingText> pooledTexts;
    
    /**
     * The paint used to draw text.
     */
    public TextPaint drawPaint;

    /**
     * The paint used to compute the desired width of a text and center X based on that.
     */
    public TextPaint measurePaint;

    /**
     * The ascent of a text.
     */
    public float ascent;
    
    /**
     * The runnable that redraws the view.
     */
    public final Runnable drawRunnable = new ViewInvalidator(this);
    
    /**
     * The handler of the view's runnable.
     */
    public final Handler handler = new Handler();

    /**
     * The value of the animation step.
     * Used by animationType :
     * - ANIMATION_TYPE_GOING_TOP
     * - ANIMATION_TYPE_GOING_TOP_WITH_DELAY
     */
    public static int animationStep;

    /**
     * Animation types used during draw.
     * -GOING_UP: The text moves up from its initial position.
     * -GOING_UP_WITH_DELAY: The text stays a little bit at its initial position then moves up.
     * -NONE: No animation.
     */
    public static enum AnimationType { 
        GOING_UP,
        GOING_UP_WITH_DELAY, 
        NONE 
    };
    
    /**
     * Create a floating texts view.
     * 
     * @param context Application context.
     */
    public FloatingTextsView(Context context) {
        this(context, null, 0, null);
    }

    /**
     * Create a floating texts view.
     * 
     * @param context Application context.
     * @param attrs attributes information
     */
    public FloatingTextsView(Context context, AttributeSet attrs) { 
        this(context, attrs, 0, null);
    }

    /**
     * Create a floating texts view.
     * 
     * @param context Application context.
     * @param attrs attributes information
     * @param defStyle Style definition for paints.
     * @param customStyle provides custom text style information
     */
    public FloatingTextsView(Context context, AttributeSet attrs, int defStyle, TextStyle customStyle) {
        super(context, attrs, defStyle);
        
        if (attrs != null) {
            // Get XML attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingTextsView);
            if (a != null) {

                textSize = a.getDimensionPixelSize(R.styleable.FloatingTextsView_android_textSize, textSize);

                final String typefaceString = a.getString(R.styleable.FloatingTextsView_typeface);
                if (!TextUtils.isEmpty(typefaceString)) {
                    final Typeface typeFace = TypefaceCache.getInstance().getTypeface(typefaceString);
                    if (typeFace != null) {
                        typeface = typeFace;
                    }
                }
                
                a.recycle();
            }
        }
        
        // In the layout editor the lists and paints are never created; onDraw returns early in
        // that mode so it never reads them.
        if (isInEditMode()) {
            return;
        }
        
        // A custom style takes precedence over the XML textSize and typeface; those attributes
        // only reach the paints through the default style.
        if (customStyle == null) {
            customStyle = createDefaultStyle();
        }
        // animationStep is static, so every FloatingTextsView shares it and the style of the most
        // recently constructed view applies to all of them.
        animationStep = customStyle.animationStep;
        
        activeTexts = new ArrayList<FloatingText>();
        pooledTexts = new ArrayList<FloatingText>();
        
        drawPaint = new TextPaint();
        drawPaint.setAntiAlias(true);
        drawPaint.setTextSize(customStyle.textSize);
        drawPaint.setTypeface(customStyle.typeface);
        drawPaint.setColor(Color.WHITE);
        
        measurePaint = new TextPaint();
        measurePaint.setAntiAlias(true);
        measurePaint.setTextSize(customStyle.textSize);
        measurePaint.setTypeface(customStyle.typeface);
        measurePaint.setColor(Color.WHITE);
        
        // ascent is negative (the distance above the baseline), so subtracting it moves a baseline
        // down by one text height. It is read once, so later paint size changes are not reflected.
        ascent = drawPaint.ascent();
    }

    /**
     * Returns the paint used to measure texts of the given view.
     */
    public static TextPaint getMeasurePaint(FloatingTextsView view) {
        return view.measurePaint;
    }

    /**
     *  Creates the default style of the text in this implementation.
     */
    public TextStyle createDefaultStyle(){
        // Reads the current textSize and typeface fields, so the XML values must already be
        // applied; 3 is the default animation step in pixels per lifetime unit.
        return new TextStyle(textSize, typeface, 3);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // If in layout editor mode, do not draw anything.
        if (isInEditMode()) {
            return;
        }

        final ArrayList<FloatingText> pool = pooledTexts;
        final ArrayList<FloatingText> displayTexts = activeTexts;
        
        final int n = displayTexts.size();
        // Returning here without scheduling a frame is what ends the redraw loop once the last
        // text expires; addTexts restarts it through invalidate().
        if (n == 0) {
            // No text displayed.
            return;
        }
        
        final long time1 = System.currentTimeMillis();
        
        final float ascent = this.ascent;
        
        for (int t = 0; t < displayTexts.size(); ++t) {
            final FloatingText text = displayTexts.get(t);
            
            int lifetime = (int) text.lifetime;
            int textYPos = 0;

            // Move the text up.
            switch (text.animationType) {
                case GOING_UP:
                    // The offset is 0 at a lifetime of 25 and grows upward as lifetime drops. For
                    // example, lifetime 15 with step 3 gives -30, so the text is drawn 30 px above
                    // its start. NONE leaves the offset at 0.
                    textYPos = (lifetime - 25) * animationStep;
                    break;

                case GOING_UP_WITH_DELAY:
                    // Lifetime above 25 comes from the delay passed to addTexts. Here it drops by
                    // one unit per frame, not per 50 ms, and lastTime is left untouched so waiting
                    // frames do not count against the visible phase.
                    if (lifetime > 25) {
                        // Still waiting: do not draw the text yet.
                        text.lifetime--;
                        continue;
                    }
                    textYPos = (lifetime - 25) * animationStep;
                    break;
            }

            // Draw text.
            final int descLen = text.texts.size();
            for (int l = 0; l < descLen; ++l) {
                // setColor resets alpha for each line, so the fade below must come after it.
                // colors must have at least one entry per line.
                drawPaint.setColor(text.colors.get(l));
                drawPaint.setFakeBoldText(text.bold.get(l));
                // Fade out if near end of life.
                if (lifetime <= 5) {
                    // Alpha steps from 125 at lifetime 5 down to 25 at lifetime 1; a fractional
                    // lifetime below 1 truncates to 0 and is fully transparent.
                    drawPaint.setAlpha(25 * lifetime);
                }
                canvas.drawText(text.texts.get(l), text.xPositions[l], text.yPosition - ascent + textYPos + (5 + (-ascent))
                        * l, drawPaint);
            }
            // lastTime is -1 on a text's first drawn frame, so that frame costs no lifetime.
            if (text.lastTime != -1) {
                // Decrease the lifetime. (ms to time units : 50ms per time unit)
                final float dt = (System.currentTimeMillis() - text.lastTime) / 50f;
                text.lifetime -= dt;
            }
            text.lastTime = System.currentTimeMillis();
            
            // If the lifetime is below zero, return the text to pool.
            if (text.lifetime <= 0) {
                pool.add(displayTexts.remove(t));
                // Step back so the element shifted into slot t is not skipped.
                t--;
            }
        }
        
        final long time2 = System.currentTimeMillis();
        
        // Schedule the next frame.
        long delay = (50 - (time2 - time1) - 5);
        // Drop any frame still pending so only one redraw chain runs at a time.
        handler.removeCallbacks(drawRunnable);
        if (delay > 5) {
            handler.postDelayed(drawRunnable, delay);
        } else {
            invalidate();
        }
    }
    
    /**
     * Array form used by the older map code: animationType 0 is no animation, 1 going up and 2
     * going up with a delay.
     */
    public void addFloatingText(String[] texts, int[] colors, int x, int y, int animationType) {
        final List<Integer> colorList = new ArrayList<Integer>(colors.length);
        for (int color : colors) {
            colorList.add(color);
        }
        final AnimationType type = animationType == 1 ? AnimationType.GOING_UP
                : animationType == 2 ? AnimationType.GOING_UP_WITH_DELAY : AnimationType.NONE;
        addTexts(java.util.Arrays.asList(texts), colorList, x, y, type);
    }

    /**
     * Add a texts and show it on screen.
     * 
     * @param texts The lines of text to display. Lines are centered horizontally.
     * @param colors The colors used to render the text. If the list only contains one color, it is applied to all lines. Otherwise, it must contain as many colors as the number of lines.
     * @param x X position of the horizontal center of the lines.
     * @param y Y position of the top of the text.
     * @param animationType The animation type used to give some animation to the added text.
     */
    public void addTexts(List<String> texts, List<Integer> colors, float x, float y, AnimationType animationType) {
        // A fresh empty list is passed so that every line is filled in as not bold.
        addTexts(texts, colors, x, y, animationType, new ArrayList<Boolean>(), 0);
    }

    /**
     * Add a texts and show it on screen.
     * 
     * @param texts The lines of text to display. Lines are centered horizontally.
     * @param colors The colors used to render the text. If the list only contains one color, it is applied to all lines. Otherwise, it must contain as many colors as the number of lines.
     * @param x X position of the horizontal center of the lines.
     * @param y Y position of the top of the text.
     * @param animationType The animation type used to give some animation to the added text.
     * @param textBoldList a list with font styles for each text.
     */
    public void addTexts(List<String> texts, List<Integer> colors, float x, float y, AnimationType animationType, List<Boolean> textBoldList) {
        addTexts(texts, colors, x, y, animationType, textBoldList, 0);
    }

    /**
     * Add a texts and show it on screen.
     * 
     * @param texts The lines of text to display. Lines are centered horizontally.
     * @param colors The colors used to render the text. If the list only contains one color, it is applied to all lines. Otherwise, it must contain as many colors as the number of lines.
     * @param x X position of the horizontal center of the lines.
     * @param y Y position of the top of the text.
     * @param animationType The animation type used to give some animation to the added text.
     * @param textBoldList a list with font styles for each text.
     * @param delay Extra lifetime, in animation time units, added to the text.
     */
    public void addTexts(List<String> texts, List<Integer> colors, float x, float y, AnimationType animationType, List<Boolean> textBoldList, int delay) {
        // An empty list adds nothing and does not trigger a redraw.
        if (texts.size() == 0) {
            return;
        }
        if (colors.size() != 1 && texts.size() != colors.size()) {
            throw new IllegalArgumentException("The number of colors given must be 0 (the default color is used), 1 (one color for all lines) or the same as the number of texts");
        }
        if (colors.size() != 1 && texts.size() != colors.size()) {
            throw new IllegalArgumentException("The number of font weight given must be 0 (the default color is used), 1 (one color for all lines) or the same as the number of texts");
        }

        // Get a text from the pool or create a new one.
        FloatingText text;
        if (pooledTexts.isEmpty() == false) {
            // Reuses the oldest pooled instance; every field is overwritten below, so nothing from
            // its previous use survives.
            text = pooledTexts.remove(0);
        } else {
            text = new FloatingText();
        }
        
        // Fill the text.
        text.texts = texts;
        final int numOfLines = texts.size();
        final int numOfColors = colors.size();
        if (numOfLines != numOfColors && numOfColors == 1) {
            // If a single color is provided for multiple lines create a copy with that single color for each line
            text.colors = new ArrayList<Integer>(Collections.nCopies(numOfLines, colors.get(0)));
        } else {
            text.colors = colors;
        }

        // Calculate x positions.
        text.xPositions = new float[numOfLines];
        for (int i = 0; i < numOfLines; i++) {
            text.xPositions[i] = x - Layout.getDesiredWidth(texts.get(i), getMeasurePaint(this)) / 2;
        }

        // y position is the top of the first line
        text.yPosition = y;
        if (textBoldList == null) {
            textBoldList = new ArrayList<Boolean>();
        }
        text.bold = textBoldList;
        
        // Complete bold list with false to avoid NullPointerException when draw text
        if (textBoldList != null) {
            // Appends to the caller's list itself, so after this call it holds at least one entry
            // per line.
            final int nbBoldToFillIn = numOfLines - textBoldList.size();
            for (int i = 0; i < nbBoldToFillIn; i++) {
                textBoldList.add(false);
            }
        }
        
        // Start the animation and the text lifetime.
        text.lifetime = 25 + delay;
        text.lastTime = -1;
        text.animationType = animationType;
        activeTexts.add(text);
        
        // Redraw.
        invalidate();
    }
    
    /**
     * Floating text structure.
     */
    private class FloatingText {

        // A table containing all lines of the text.
        public List<String> texts;
        // The list of colors for each line
        public List<Integer> colors;
        // The left x position of each line.
        public float[] xPositions;

        // The y position of the top of the text.
        public float yPosition;
        
        // The list of styles for each text.
        public List<Boolean> bold;
        
        // The time unit left before the text is added to the textPool.
        public float lifetime;
        // The timestamp of last update.
        public long lastTime;
        
        // The animation used.
        public AnimationType animationType;
    }
    
    /**
     * Structure containing text style information.
     */
    public class TextStyle {
        public int textSize;
        public Typeface typeface;
        public int animationStep;

        /**
         * Constructor.
         * @param textSize The size of the text.
         * @param typeface The font type of the text.
         * @param animationStep The animation step of text animation.
         */
        public TextStyle(final int textSize, final Typeface typeface, final int animationStep ){
            this.textSize = textSize;
            this.typeface = typeface;
            this.animationStep = animationStep;
        }
    }
}
