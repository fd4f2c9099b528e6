/*
 * RxJava action that forwards event bus items to a MapViewActivity on its UI thread: intent
 * results go to onActivityResult with request code 1337, and named load counts update the progress
 * display. Any other event type is ignored.
 */
package unnamed;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import rx.functions.Action1;

public class MapViewResultAction implements Action1<Object> {
    public final MapViewActivity activity;

    public MapViewResultAction(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object eventType) {
        if (eventType instanceof EventBus.IntentResult) {

            final EventBus.IntentResult intentResult = (EventBus.IntentResult) eventType;
            // The work is posted with runOnUiThread so the activity's view code runs on the UI
            // thread whichever thread calls this action.
            this.activity.runOnUiThread(() -> this.activity.onActivityResult(1337, intentResult.resultCode, intentResult.data));

        } else if (eventType instanceof EventBus.NamedCount) {
            final EventBus.NamedCount currentLoadCount = (EventBus.NamedCount) eventType;
            this.activity.runOnUiThread(() -> this.activity.updateProgress(currentLoadCount.count));
            String TAG = MapViewActivity.TAG;
            CommonUtils.newStringBuilder("path : ")
                    .append(currentLoadCount.name)
                    .append("# percent : ")
                    .append(currentLoadCount.count)
                    .toString();
        }
    }
}
