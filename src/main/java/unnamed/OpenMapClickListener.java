/*
 * Starts the map screen on click from the stored context, passing a type extra of 25.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Open the MapViewActivity.
 */
public class OpenMapClickListener implements View.OnClickListener {

    public final Context context;

    public OpenMapClickListener(MapViewActivity mapViewActivity, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MapViewActivity.class);
        // CLEAR_TOP closes the screens above an existing map screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("jp.talveren.rpgplus.extras.type", 25);
        context.startActivity(intent);
    }

}
