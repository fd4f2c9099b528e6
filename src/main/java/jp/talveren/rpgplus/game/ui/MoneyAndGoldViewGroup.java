/*
 * Shows the player's money and gold bars plus a products button, all inflated from one layout and
 * wired to a single throttled click listener. It also animates the displayed money and gold values
 * by posting a runnable on a handler. The displayed, target and start values for each currency,
 * the animating flag and the views are held here and exposed through static accessors that take
 * the group as an argument. The handler is created in initViews, which both constructors call, so
 * the animation methods rely on construction having finished.
 */
package jp.talveren.rpgplus.game.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import jp.talveren.modernwar.R;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.AutoResizeTextView;

import unnamed.MoneyAndGoldUpdater;
import unnamed.MoneyGoldClickListener;

/**
 * A view group that shows the player's money and gold bars and a button for the commerce products.
 */
public class MoneyAndGoldViewGroup extends LinearLayout {

    public static final String logTag = MoneyAndGoldViewGroup.class.getSimpleName();

    // Handler for running the update of the money/gold value display.
    public Handler handler;
    /**
     * Displayed, target and start values for money and gold are only stored by this class; nothing
     * here reads them except the static accessors below.
     */
    public long displayedMoney;
    public long displayedGold;
    public long targetMoney;
    public long targetGold;
    public long startMoney;
    public long startGold;
    // True if this graphic is being animated.
    public boolean animating;

    // Views
    public View moneyBar;
    public View goldBar;
    public View productsButton;

    public AutoResizeTextView moneyText;
    public AutoResizeTextView goldText;

    /**
     * The onClick listener used on the buttons in this ViewGroup.
     */
    public final ThrottleOnClickListener clickListener = new MoneyGoldClickListener(this);

    /**
     * Runnable posted to animate the displayed money and gold values.
     */
    public final Runnable updateRunnable = new MoneyAndGoldUpdater(this);

    public MoneyAndGoldViewGroup(Context context) {
        super(context);
        this.animating = false;
        // initViews creates the handler, so startAnimation and stopAnimation would throw a
        // NullPointerException if reached before this call completes.
        initViews(context);
    }

    public MoneyAndGoldViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animating = false;
        initViews(context);
    }

    /**
     * Inflates the layout and sets up the bars, the products button and the text views.
     * 
     * @param context
     *            the context of this view
     */
    public void initViews(Context context) {
        // Inflating with attachToRoot set to true adds the layout's children directly to this
        // LinearLayout, which is why the findViewById calls below can find them on this view.
        LayoutInflater.from(getContext()).inflate(R.layout.money_and_gold_bars, this, true);
        onFinishInflate();

        // A Handler built with no arguments binds to the Looper of the constructing thread, so the
        // view must be created on a thread that has one, and updateRunnable then runs on that same
        // thread.
        handler = new Handler();

        moneyBar = findViewById(R.id.hud_money_bar);
        // The same listener instance is set on all three clickable views, so it receives the
        // clicked view and must tell them apart itself.
        moneyBar.setOnClickListener(clickListener);

        goldBar = findViewById(R.id.hud_gold_bar);
        goldBar.setOnClickListener(clickListener);

        productsButton = findViewById(R.id.commerce_products_button);
        productsButton.setOnClickListener(clickListener);

        // These casts throw ClassCastException if the layout ever maps these ids to views that are
        // not AutoResizeTextView.
        moneyText = (AutoResizeTextView) findViewById(R.id.hud_money_textview);
        goldText = (AutoResizeTextView) findViewById(R.id.hud_gold_textview);
    }

    public void onClick(View v) {
        // Forwards to the shared listener, so callers get the same throttled handling as a real
        // tap on the bars or button.
        clickListener.onClick(v);
    }

    /**
     * Starts the animation of the money and gold values.
     */
    public void startAnimation() {
        animating = true;
        // Removing any queued update before posting keeps at most one pending runnable, so
        // repeated calls restart the 10 ms delay instead of stacking several updates per frame.
        handler.removeCallbacks(updateRunnable);
        handler.postDelayed(updateRunnable, 10L);
    }

    public void stopAnimation() {
        // Only the queued callback is dropped; the animating flag keeps its value, so code that
        // checks isAnimating still sees true after this call.
        handler.removeCallbacks(updateRunnable);
    }

    // Accessors used by MoneyAndGoldUpdater and MoneyGoldClickListener.

    public static long getDisplayedMoney(MoneyAndGoldViewGroup group) {
        return group.displayedMoney;
    }

    public static void setDisplayedMoney(MoneyAndGoldViewGroup group, long value) {
        group.displayedMoney = value;
    }

    public static long getDisplayedGold(MoneyAndGoldViewGroup group) {
        return group.displayedGold;
    }

    public static void setDisplayedGold(MoneyAndGoldViewGroup group, long value) {
        group.displayedGold = value;
    }

    public static long getTargetMoney(MoneyAndGoldViewGroup group) {
        return group.targetMoney;
    }

    public static void setTargetMoney(MoneyAndGoldViewGroup group, long value) {
        group.targetMoney = value;
    }

    public static long getTargetGold(MoneyAndGoldViewGroup group) {
        return group.targetGold;
    }

    public static void setTargetGold(MoneyAndGoldViewGroup group, long value) {
        group.targetGold = value;
    }

    public static long getStartMoney(MoneyAndGoldViewGroup group) {
        return group.startMoney;
    }

    public static void setStartMoney(MoneyAndGoldViewGroup group, long value) {
        group.startMoney = value;
    }

    public static long getStartGold(MoneyAndGoldViewGroup group) {
        return group.startGold;
    }

    public static void setStartGold(MoneyAndGoldViewGroup group, long value) {
        group.startGold = value;
    }

    public static boolean isAnimating(MoneyAndGoldViewGroup group) {
        return group.animating;
    }

    public static void setAnimating(MoneyAndGoldViewGroup group, boolean animating) {
        group.animating = animating;
    }

    public static View getMoneyBar(MoneyAndGoldViewGroup group) {
        return group.moneyBar;
    }

    public static View getGoldBar(MoneyAndGoldViewGroup group) {
        return group.goldBar;
    }

    public static View getProductsButton(MoneyAndGoldViewGroup group) {
        return group.productsButton;
    }

    public static AutoResizeTextView getMoneyText(MoneyAndGoldViewGroup group) {
        return group.moneyText;
    }

    public static AutoResizeTextView getGoldText(MoneyAndGoldViewGroup group) {
        return group.goldText;
    }

    public static Runnable getUpdateRunnable(MoneyAndGoldViewGroup group) {
        return group.updateRunnable;
    }

    public static Handler getHandler(MoneyAndGoldViewGroup group) {
        return group.handler;
    }
}
