/*
 * Base click listener that ignores clicks arriving within intervalMillis of the last accepted one
 * and passes accepted clicks to doOnClick.
 */
package jp.talveren.uilib.button;

import android.os.SystemClock;
import android.view.View;

import unnamed.CommonUtils;

public abstract class ThrottleOnClickListener implements View.OnClickListener {
    public static final String TAG = ThrottleOnClickListener.class.getSimpleName();
    public final long intervalMillis = 1000l;
    // disable click for [intervalMillis]
    public long nextAllowedTime;

    public ThrottleOnClickListener() {
        nextAllowedTime = SystemClock.elapsedRealtime();
    }

    public abstract void doOnClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The comparison is strict: a click accepted at 5000 ms sets the limit to 6000, so a click
        // at 6000 is dropped and one at 6001 runs.
        if (now > nextAllowedTime) {
            nextAllowedTime = now + intervalMillis;
            doOnClick(v);
        } else {
            CommonUtils.newStringBuilder("click too fast: click after:").append(nextAllowedTime - now).toString();
        }
    }
}
