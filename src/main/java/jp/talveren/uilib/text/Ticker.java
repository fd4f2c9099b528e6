package jp.talveren.uilib.text;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConsumeTouchListener;
import unnamed.TickerScrollRunnable;

/**
 * Scrolls the members of a List<Snippet> at an interval.
 */
public class Ticker
    extends ScrollView {

    /**
     * The handler (run on the UI thread) that posts the tick runnable at intervals.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The completed views we are inflating.
     */
    public final ArrayList<View> snippetViews = new ArrayList<View>();
    /**
     * A associative array of context view -> snippet.
     */
    public final Map<View, Snippet> viewSnippets = new HashMap<View, Snippet>();
    /**
     * Which snippetView (becomes a page) we are currently displaying.
     */
    public int currentIndex = 0;
    /**
     * The container LinearLayout that holds all the snippetViews.
     */
    public final LinearLayout container;
    /**
     * Runnable that moves the ScrollView and re-registers the timer.
     */
    public final Runnable tickRunnable = new TickerScrollRunnable(this);
    /**
     * Whether the ticker is running, or at least intends to be.
     */
    public boolean running = false;

    /**
     * Interface for configuring display chunks in a ticker.
     */
    public interface Snippet {

        /**
         * Give the Ticker the layout id so it knows what to inflate before populate() is called.
         * 
         * @return Layout used by the ticker
         */
        public int getLayoutId();

        /**
         * Tell the ticker how much text is in the snippet.
         * 
         * @return The number of text characters displayed in the snippet's view
         */
        public int getTextLength();

        /**
         * Tell the snippet to put it's data into the view. The view is the layout specified by getLayoutId().
         * 
         * @param snippetView View to be populated.
         */
        public void populate(View snippetView);
    }

    /**
     * Constructor for creating the ticker from code.
     * 
     * @param context Application context
     */
    public Ticker(Context context) {
        this(context, null, 0);
    }

    /**
     * Constructor for the Android XML layout system to use.
     * 
     * @param context Application context
     * @param attrs attributes
     */
    public Ticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor when the Android XML layout system can specify a default style.
     * 
     * @param context Application context
     * @param attrs attributes
     * @param defStyle default style
     */
    public Ticker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.container = new LinearLayout(context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.container);
        this.setOnTouchListener(new ConsumeTouchListener(this));
    }

    public static ArrayList<View> getSnippetViews(Ticker ticker) {
        return ticker.snippetViews;
    }

    public static int getCurrentIndex(Ticker ticker) {
        return ticker.currentIndex;
    }

    public static Map<View, Snippet> getViewSnippets(Ticker ticker) {
        return ticker.viewSnippets;
    }

    public static Runnable getTickRunnable(Ticker ticker) {
        return ticker.tickRunnable;
    }

    public static boolean isRunning(Ticker ticker) {
        return ticker.running;
    }

    public static Handler getTickHandler(Ticker ticker) {
        return ticker.handler;
    }

    /**
     * Returns the value it stored.
     */
    public static int setCurrentIndex(Ticker ticker, int currentIndex) {
        ticker.currentIndex = currentIndex;
        return currentIndex;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.currentIndex = 0;
        this.running = true;
        // Attaching always restarts from the first snippet.
        this.handler.post(this.tickRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stop();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // since we can scroll these tickers after they're populated we need to make sure the snippets stay the same size.
        for (View snippetView : this.snippetViews) {
            ViewGroup.LayoutParams layoutParams = snippetView.getLayoutParams();
            // Gives each snippet the ticker's own height so that one snippet fills one scroll
            // page.
            layoutParams.height = b - t;
            snippetView.setLayoutParams(layoutParams);
        }
        this.requestLayout();
    }

    /**
     * Set the snippets to scroll.
     * 
     * @param snippets List of snippets to ticker.
     */
    public void setSnippets(List<Snippet> snippets) {
        // Views are inflated and added here, so this throws unless called on the main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new RuntimeException("Must be called from main (UI) thread");
        }
        this.snippetViews.clear();
        this.viewSnippets.clear();
        // Views and both collections are cleared together so snippetViews, viewSnippets and the
        // container stay in the same order and size. The timer is not restarted: a running ticker
        // keeps running over the new list.
        this.container.removeAllViews();
        this.currentIndex = 0;
        if (snippets != null) {
            for (Snippet snippet : snippets) {
                LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating against the container with attachToRoot false resolves the layout's
                // root attributes without adding the view. The params are then replaced with full
                // width and wrapped height, and onLayout later sets the height.
                View snippetView = inflater.inflate(snippet.getLayoutId(), this.container, false);
                snippetView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                snippet.populate(snippetView);
                this.snippetViews.add(snippetView);
                this.viewSnippets.put(snippetView, snippet);
                this.container.addView(snippetView);
            }
        }
    }

    /**
     * Reverts to the beginning of the ticker.
     */
    public void start() {
        // Stopping first removes any pending tick, so this call leaves exactly one tick queued.
        this.stop();
        this.currentIndex = 0;
        this.running = true;
        this.handler.post(this.tickRunnable);
    }

    /**
     * Pause at current position.
     */
    public final void stop() {
        // Holds the tickRunnable monitor while clearing the flag and removing pending posts, so
        // code synchronizing on the same runnable sees both changes together.
        synchronized (this.tickRunnable) {
            this.running = false;
            this.handler.removeCallbacks(this.tickRunnable);
        }
    }
}
