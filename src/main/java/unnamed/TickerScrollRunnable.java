/*
 * Scrolls a ticker to one snippet view at a time, advancing its shared current index with
 * wrap-around, and reposts itself on the ticker's handler only while the ticker is running; with
 * no snippets it retries after one second.
 */
package unnamed;

import android.view.View;

import jp.talveren.uilib.text.Ticker;

/**
 * Manages the sequencing of a Ticker's Snippets.
 */
public class TickerScrollRunnable implements Runnable {

    public final Ticker ticker;


    public TickerScrollRunnable(Ticker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        long postDelay;
        if (Ticker.getSnippetViews(ticker).isEmpty()) {
            postDelay = 1000;
        } else {
            View current = Ticker.getSnippetViews(ticker).get(Ticker.getCurrentIndex(ticker));
            ticker.smoothScrollTo(0, current.getTop());
            Ticker.Snippet s = Ticker.getViewSnippets(ticker).get(current);
            // Each snippet stays at least 3000 ms, or 100 ms per character: a 50-character snippet
            // stays 5000 ms.
            postDelay = Math.max(3000L, s.getTextLength() * 100L);
            Ticker.setCurrentIndex(ticker, (Ticker.getCurrentIndex(ticker) + 1) % Ticker.getSnippetViews(ticker).size());
        }

        synchronized (Ticker.getTickRunnable(ticker)) {
            if (Ticker.isRunning(ticker)) {
                Ticker.getTickHandler(ticker).postDelayed(this, postDelay);
            }
        }
    }
}
