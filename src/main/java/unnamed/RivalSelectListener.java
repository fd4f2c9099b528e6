/*
 * Click handler on a rival row. It returns the chosen rival's id to the calling screen as result
 * code 1005, with type extra 17, and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class RivalSelectListener implements View.OnClickListener {
    public final RivalsAdapter adapter;

    public RivalSelectListener(RivalsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Activity activity = adapter.activityRef.get();
        // Clicks are ignored once the weakly held activity is gone or finishing.
        if (activity != null && !activity.isFinishing()) {
            // The clicked view's tag must be an Integer row position, or the cast fails.
            int position = (Integer) view.getTag();
            RivalListItem rivalItem = (RivalListItem) adapter.getItem(position);
            
            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.rivalId", rivalItem.rivalId);
            intent.putExtra("jp.talveren.rpgplus.extras.type", 17);
            activity.setResult(1005, intent);
            activity.finish();
        }
    }
}
