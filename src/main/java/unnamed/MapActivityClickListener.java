package unnamed;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Throttled listener that passes the stored activity to PlaybackStateCompatApi21.openWebShop for
 * each click the throttle lets through.
 */
public class MapActivityClickListener extends ThrottleOnClickListener {

    public final Activity activity;

    public MapActivityClickListener(MapViewActivity.ActionHandler handler, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View view) {
        PlaybackStateCompatApi21.openWebShop(this.activity);
    }

}
