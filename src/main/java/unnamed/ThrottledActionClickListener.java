package unnamed;

import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Passes the host's activity to PlaybackStateCompatApi21.openWebShop for each click that the
 * throttle lets through.
 */
public class ThrottledActionClickListener extends ThrottleOnClickListener {
    public final TierPackController host;

    public ThrottledActionClickListener(TierPackController host) {
        this.host = host;
    }

    @Override
    public void doOnClick(View view) {
        PlaybackStateCompatApi21.openWebShop(TierPackController.getActivity(host));
    }
}
