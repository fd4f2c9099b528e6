package jp.talveren.rpgplus.game.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;

import unnamed.AttackDoorsAnimator;
import unnamed.AttackDoorsPortraitTask;
import unnamed.CommonUtils;
import unnamed.FontLibrary;
import unnamed.GameServices;

/**
 * The attack doors view displays an animation between players with info about the given players.
 * The animation is driven via openDoors() and closeDoors().
 */
public class AttackDoorsView extends View {
    public static final String logTag = AttackDoorsView.class.getSimpleName();

    // Layout attributes
    // Images
    public String leftImageName;
    public Drawable leftImage;
    public String rightImageName;
    public Drawable rightImage;
    /**
     * getDrawable returns null when the attribute is absent, so onDraw null-checks every drawable.
     */
    public final Drawable circleBackground;

    public int insetX;
    public int insetY;
    public int circleSize;
    public int textInset;
    public int textInsetY;
    public int iconSize;
    /**
     * -1 means not measured yet. The constructor measures it.
     */
    public int ellipsisWidth = -1;

    public final Drawable badgeDrawable;
    public int badgeWidth;
    public int badgeHeight;

    public final Drawable centerDrawable;
    public int centerIconWidth;
    public int centerIconHeight;

    public TextPaint darkTextPaint;
    /**
     * The ascent is read once, after the text size is set. Later size changes do not update it.
     */
    public final float darkTextAscent;
    public int countOffsetX;
    public int countOffsetY;

    public TextPaint lightTextPaint;
    public final float lightTextAscent;
    public int subtitleOffsetY;

    // Information
    public Drawable leftIcon;
    public String leftText;
    public int leftTextWidth = -1;
    /**
     * -1 means no badge number is drawn. The half widths and text widths are filled in by
     * openDoors.
     */
    public int leftCount = -1;
    public int leftCountHalfWidth = -1;
    public String leftSubtitle;

    public String rightSubtitle;
    public Drawable rightIcon;
    public String rightText;
    public int rightTextWidth = -1;
    public int rightCount = -1;
    public int rightCountHalfWidth = -1;
    public String leftExtra;
    public String rightExtra;

    public boolean centerVisible;

    // Offsets
    public int offsetX = -1;
    public int offsetY = -1;

    /**
     * -1 until onSizeChanged reports a size.
     */
    public int viewWidth = -1;
    public int viewHeight = -1;

    // Animation step
    public final Runnable animationRunnable;

    // Logic
    public boolean animating;
    public Scroller scroller;

    public OnAttackDoorsAnimationFinishedListener listener;
    public CCPortraitImage attackerPortrait;
    public CCPortraitImage defenderPortrait;

    /**
     * Class constructor.
     */
    public AttackDoorsView(Context context) {
        this(context, null);
    }

    public AttackDoorsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttackDoorsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Context ctx = getContext();
        scroller = new Scroller(ctx, new AccelerateDecelerateInterpolator());
        animationRunnable = new AttackDoorsAnimator(this);

        // Text used to with the default text
        darkTextPaint = new TextPaint();
        darkTextPaint.setColor(0xFF000000);
        darkTextPaint.setTypeface(FontLibrary.vonnesFont);
        darkTextPaint.setAntiAlias(true);

        lightTextPaint = new TextPaint();
        lightTextPaint.setColor(0xFFFFFFFF);
        lightTextPaint.setTypeface(FontLibrary.vonnesFont);
        lightTextPaint.setAntiAlias(true);

        // initialize dynamic attributes
        insetX = -1;
        insetY = -1;
        circleSize = -1;
        textInset = -1;
        textInsetY = -1;
        iconSize = -1;
        badgeWidth = -1;
        badgeHeight = -1;
        countOffsetX = -1;
        countOffsetY = -1;
        subtitleOffsetY = -1;
        centerIconWidth = -1;
        centerIconHeight = -1;

        // attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AttackDoorsView, defStyle, 0);

        // parse images
        String imageName = a.getString(R.styleable.AttackDoorsView_attackdoors_leftImage);

        // leftImageName is still null here, so this only skips loading when the attribute is
        // absent. loadDrawable also returns null for an empty name.
        if (!TextUtils.equals(imageName, leftImageName)) {
            leftImageName = imageName;
            leftImage = loadDrawable(imageName);
        }

        imageName = a.getString(R.styleable.AttackDoorsView_attackdoors_rightImage);

        if (!TextUtils.equals(imageName, rightImageName)) {
            rightImageName = imageName;
            rightImage = loadDrawable(imageName);
        }

        // parse drawables
        circleBackground = a.getDrawable(R.styleable.AttackDoorsView_attackdoors_circleBackground);

        insetX = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_insetX, insetX);
        insetY = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_insetY, insetY);
        circleSize = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_circleSize, circleSize);
        textInset = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_textInset, textInset);
        textInsetY = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_textInsetY, textInsetY);
        iconSize = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_iconSize, iconSize);
        // Width of "..." plus half the text inset. For example, a 30 px "..." with textInset 10
        // gives 35. It is measured with lightTextPaint's size at this point, before the subtitle
        // size is applied below.
        ellipsisWidth = (int) Layout.getDesiredWidth("...", lightTextPaint) + (textInset >> 1);

        badgeDrawable = a.getDrawable(R.styleable.AttackDoorsView_attackdoors_badgeBackground);
        badgeWidth = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_badgeWidth, badgeWidth);
        badgeHeight = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_badgeHeight, badgeHeight);

        centerDrawable = a.getDrawable(R.styleable.AttackDoorsView_attackdoors_centerImage);
        centerIconWidth = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_centerIconWidth, centerIconWidth);
        centerIconHeight = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_centerIconHeight, centerIconHeight);

        // parse dark text attributes
        darkTextPaint.setTextSize(a.getDimension(R.styleable.AttackDoorsView_attackdoors_counterTextSize, 0));
        darkTextAscent = darkTextPaint.ascent();
        countOffsetX = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_counterOffsetX, countOffsetX);
        countOffsetY = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_counterOffsetY, countOffsetY);

        // parse light text attributes
        lightTextPaint.setTextSize(a.getDimension(R.styleable.AttackDoorsView_attackdoors_subtitleTextSize, 0));
        lightTextAscent = lightTextPaint.ascent();
        subtitleOffsetY = a.getDimensionPixelSize(R.styleable.AttackDoorsView_attackdoors_subtitleOffsetY, subtitleOffsetY);

        // return styleable array
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Don't draw if we don't have a valid offset
        int x = offsetX;
        int y = offsetY;

        // -1 means no door animation has started, so nothing is drawn.
        if (x == -1 || y == -1) {
            return;
        }

        // get dimensions to draw with
        int width = viewWidth; // width of view AND images
        int height = viewHeight; // height of view AND images
        // Example with width 400: at x = 0, left1 = -400 and left2 = 800, so both doors lie fully
        // outside the view. At x = 400 both span 0..400 and cover the view. The y axis works the
        // same way, so the doors come in from the top-left and the bottom-right.
        int left1 = x - width; // distance between the left edge of the screen and the left edge of the left image
        int top1 = y - height; // distance between the top edge of the screen and the top edge of the left image
        int left2 = (width << 1) - x; // distance between the right edge of the screen and the left edge of the right
        // image
        int top2 = (height << 1) - y; // distance between the bottom edge of the screen and the top edge of the right
        // image
        int cSize = circleSize;
        int insetLeft1 = left1 + insetX; // inset for left drawables
        int insetTop1 = top1 + insetY;
        // The right circle mirrors the left one. It is inset from the right door's bottom-right
        // corner by the inset plus the circle size.
        int insetLeft2 = left2 - insetX - cSize; // inset for right drawables
        int insetTop2 = top2 - insetY - cSize;
        int tInset = textInset;
        int tInsetY = textInsetY;
        int textLeft1 = insetLeft1 + tInset; // inset for text drawables
        int textTop1 = insetTop1 + tInsetY;
        int textLeft2 = insetLeft2 + tInset;
        int textTop2 = insetTop2 + tInsetY;
        int iconSize = this.iconSize; // size of the icons for each player
        int badgeWidth = this.badgeWidth; // width of the badge for each player
        int badgeHeight = this.badgeHeight; // height of the badge for each player
        int countOffsetX = this.countOffsetX;
        int countOffsetY = this.countOffsetY;
        int subtitleOffsetY = this.subtitleOffsetY;
        int ellipsisWidth = this.ellipsisWidth;

        // draw background
        Drawable image = leftImage;

        if (image != null) {
            image.setBounds(left1, top1, left1 + width, top1 + height);
            image.draw(canvas);
        }

        image = rightImage;

        if (image != null) {
            image.setBounds(left2 - width, top2 - height, left2, top2);
            image.draw(canvas);
        }

        // draw left circle background
        image = circleBackground;

        // One drawable serves both circles. Its bounds are reset before each draw.
        if (image != null) {
            image.setBounds(insetLeft1, insetTop1, insetLeft1 + cSize, insetTop1 + cSize);
            image.draw(canvas);

            // draw right circle background
            image.setBounds(insetLeft2, insetTop2, insetLeft2 + cSize, insetTop2 + cSize);
            image.draw(canvas);
        }

        // draw left icon
        image = leftIcon;

        if (image != null) {
            image.setBounds(textLeft1, textTop1, textLeft1 + iconSize, textTop1 + iconSize);
            image.draw(canvas);
        }

        // draw right icon
        image = rightIcon;

        if (image != null) {
            image.setBounds(textLeft2, textTop2, textLeft2 + iconSize, textTop2 + iconSize);
            image.draw(canvas);
        }

        // draw left badge
        image = badgeDrawable;

        // Each badge sits at the top-left corner of its circle.
        if (image != null) {
            image.setBounds(insetLeft1, insetTop1, insetLeft1 + badgeWidth, insetTop1 + badgeHeight);
            image.draw(canvas);

            // draw right badge
            image.setBounds(insetLeft2, insetTop2, insetLeft2 + badgeWidth, insetTop2 + badgeHeight);
            image.draw(canvas);
        }

        // draw left badge value
        TextPaint paint = darkTextPaint;
        int number = leftCount;

        if (number != -1) {
            // Centers the number in the badge. For example, a 40 px badge and a 6 px half text
            // width put it at inset + countOffsetX + 14. Subtracting the negative ascent moves the
            // baseline down, so countOffsetY measures to the top of the text.
            canvas.drawText(String.valueOf(number), insetLeft1 + countOffsetX + (badgeWidth >> 1) - leftCountHalfWidth, insetTop1 + countOffsetY - darkTextAscent, paint);
        }

        // draw right badge value
        number = rightCount;

        if (number != -1) {
            canvas.drawText(String.valueOf(number), insetLeft2 + countOffsetX + (badgeWidth >> 1) - rightCountHalfWidth, insetTop2 + countOffsetY - darkTextAscent, paint);
        }

        // draw left text
        paint = lightTextPaint;

        String text = leftText;

        if (text != null) {
            int designTextWidth = leftTextWidth;
            // Example: circle 120 and inset 10 give 100. A title at least that wide is clipped and
            // followed by "...".
            int maxTextWidth = cSize - tInset * 2;

            if (designTextWidth >= maxTextWidth) {
                canvas.save();
                int rectRight = insetLeft1 + cSize;
                // The clip ends where the ellipsis begins, so the title and "..." never overlap.
                // save/restore keeps the clip to the title draw only.
                canvas.clipRect(insetLeft1, insetTop1, rectRight - tInset - ellipsisWidth, insetTop1 + cSize);
                // The title baseline sits below the icon, offset by subtitleOffsetY.
                canvas.drawText(text, textLeft1, textTop1 + iconSize + subtitleOffsetY - lightTextAscent, paint);
                canvas.restore();
                canvas.drawText("...", rectRight - tInset - ellipsisWidth, textTop1 + iconSize + subtitleOffsetY - lightTextAscent, paint);
            } else {
                canvas.drawText(text, textLeft1, textTop1 + iconSize + subtitleOffsetY - lightTextAscent, paint);
            }
        }

        // draw right text
        text = rightText;

        if (text != null) {
            int designTextWidth = rightTextWidth;
            int maxTextWidth = cSize - tInset * 2;

            if (designTextWidth >= maxTextWidth) {
                canvas.save();
                int rectRight = insetLeft2 + cSize;
                canvas.clipRect(insetLeft2, insetTop2, rectRight - tInset - ellipsisWidth, insetTop2 + cSize);
                canvas.drawText(text, textLeft2, textTop2 + iconSize + subtitleOffsetY - lightTextAscent, paint);
                canvas.restore();
                canvas.drawText("...", rectRight - tInset - ellipsisWidth, textTop2 + iconSize + subtitleOffsetY - lightTextAscent, paint);
            } else {
                canvas.drawText(text, textLeft2, textTop2 + iconSize + subtitleOffsetY - lightTextAscent, paint);
            }
        }

        // draw center button
        if (centerVisible) {
            image = centerDrawable;

            if (image != null) {
                int halfWidth = centerIconWidth >> 1;
                int halfHeight = centerIconHeight >> 1;
                // The center icon is centered on the view size and does not move with the door
                // offsets.
                int centerX = width >> 1;
                int centerY = height >> 1;

                image.setBounds(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
                image.draw(canvas);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These sizes set both the door geometry in onDraw and the scroll distance of the
        // animations.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Set the listener to be notified when animation events occur.
     * 
     * @param l
     *            is the listener.
     */
    public void setOnAttackDoorsAnimationFinishedListener(OnAttackDoorsAnimationFinishedListener l) {
        listener = l;
    }

    /**
     * Start an animation that opens the attack doors, showing the given texts and counts.
     */
    public void openDoors(String leftTitle, int leftValue, String midTop, String midBottom, String rightTitle, int rightValue, String leftAvatarUrl, String rightAvatarUrl) {
        // Store the texts to draw
        leftText = (leftTitle == null) ? "" : leftTitle;
        leftCount = leftValue;
        leftSubtitle = midTop;
        rightSubtitle = midBottom;
        rightText = (rightTitle == null) ? "" : rightTitle;
        rightCount = rightValue;
        leftExtra = leftAvatarUrl;
        rightExtra = rightAvatarUrl;

        // Store cached sizes of text
        leftCountHalfWidth = (int) Layout.getDesiredWidth(String.valueOf(leftCount), darkTextPaint) >> 1;
        rightCountHalfWidth = (int) Layout.getDesiredWidth(String.valueOf(rightCount), darkTextPaint) >> 1;

        leftTextWidth = (int) Layout.getDesiredWidth(leftText, lightTextPaint);
        rightTextWidth = (int) Layout.getDesiredWidth(rightText, lightTextPaint);

        // Create portraits to fetch later
        if (attackerPortrait == null) {
            // The portrait objects are created once and reused by later calls. The portrait task
            // is started on every call.
            attackerPortrait = new CCPortraitImage();
        }
        if (defenderPortrait == null) {
            defenderPortrait = new CCPortraitImage();
        }

        new AttackDoorsPortraitTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute();

        // If still animating, stop lingering animation before continue to animate.
        if (animating) {
            stopAnimation();
        }

        // Set animation states
        centerVisible = true;

        // The doors start fully outside the view and scroll by the view size over 750 ms.
        offsetX = 0;
        offsetY = 0;
        animating = true;

        // Start scroller with view dimensions
        scroller.startScroll(0, 0, viewWidth, viewHeight, 750);

        // Start the animation
        post(animationRunnable);
        invalidate();
    }

    /**
     * Perform the animation to close the attack doors animation.
     */
    public void closeDoors() {

        // If still animating, stop lingering animation before continue to animate.
        if (animating) {
            stopAnimation();
        }

        // Set animation states
        int valueW = viewWidth;
        int valueH = viewHeight;

        // This is the reverse of openDoors: it starts at the full view size and scrolls back to 0.
        // centerVisible is left unchanged.
        offsetX = valueW;
        offsetY = valueH;
        animating = true;

        // Start scroller with view dimensions. Reverse the values in order to animate the opposite way.
        scroller.startScroll(valueW, valueH, -valueW, -valueH, 750);

        // Start the animation
        post(animationRunnable);
        invalidate();
    }

    /**
     * Stop the AttackDoors animation if it is active
     */
    public final void stopAnimation() {

        // Stop the animation
        animating = false;

        // forceFinished(true) leaves the scroller at its current position instead of jumping to
        // the end.
        removeCallbacks(animationRunnable);
        scroller.forceFinished(true);
    }

    public static void stopAnimation(AttackDoorsView view) {
        view.stopAnimation();
    }

    public static Scroller getScroller(AttackDoorsView view) {
        return view.scroller;
    }

    public static int getOffsetX(AttackDoorsView view) {
        return view.offsetX;
    }

    public static void setOffsetX(AttackDoorsView view, int offsetX) {
        view.offsetX = offsetX;
    }

    public static void setOffsetY(AttackDoorsView view, int offsetY) {
        view.offsetY = offsetY;
    }

    public static int getViewWidth(AttackDoorsView view) {
        return view.viewWidth;
    }

    public static void setCenterVisible(AttackDoorsView view, boolean centerVisible) {
        view.centerVisible = centerVisible;
    }

    public static String getLeftSubtitle(AttackDoorsView view) {
        return view.leftSubtitle;
    }

    public static String getRightSubtitle(AttackDoorsView view) {
        return view.rightSubtitle;
    }

    public static String getLeftExtra(AttackDoorsView view) {
        return view.leftExtra;
    }

    public static String getRightExtra(AttackDoorsView view) {
        return view.rightExtra;
    }

    public static CCPortraitImage getAttackerPortrait(AttackDoorsView view) {
        return view.attackerPortrait;
    }

    public static CCPortraitImage getDefenderPortrait(AttackDoorsView view) {
        return view.defenderPortrait;
    }

    /**
     * Interface definition for a callback to be invoked when AttackDoors animation is finished.
     */
    public interface OnAttackDoorsAnimationFinishedListener {
        /**
         * Called when the opening doors are finished
         */
        public void onAttackDoorsOpeningAnimationFinished(AttackDoorsView view);

        /**
         * Called when the closing doors are finished
         */
        public void onAttackDoorsClosingAnimationFinished(AttackDoorsView view);
    }

    /**
     * Returns null for a null or empty name, or when the asset store throws. The draw code skips
     * null drawables.
     */
    public final Drawable loadDrawable(String image) {
        // do nothing if drawable is invalid
        if (image == null || TextUtils.isEmpty(image)) {
            return null;
        }

        // try to open drawable
        try {
            return new BitmapDrawable(GameServices.getAssetStore().getBitmap(image, GameServices.sUiDefaultOptions));
        } catch (Exception e) {
            CommonUtils.concatStringNoop("Cannot find image in the Assets : ", image);
        }
        return null;
    }

}
