package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Throttled click listener that acts on the activity of an {@link AddFundsAdapter}.
 */
public class ThrottledClickListener extends ThrottleOnClickListener {

    public final AddFundsAdapter adapter;

    public ThrottledClickListener(AddFundsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void doOnClick(View v) {
        // Runs only for clicks that the ThrottleOnClickListener base passes through, acting on the
        // adapter's activity.
        PlaybackStateCompatApi21.openWebShop(this.adapter.activity);
    }
}
