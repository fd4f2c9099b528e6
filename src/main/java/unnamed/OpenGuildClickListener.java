/*
 * On click, starts the guild activity with an explicit intent built from the stored context,
 * without waiting for a result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

public class OpenGuildClickListener implements View.OnClickListener {

    /**
     * This one context both resolves the intent's target class and launches the activity.
     */
    public final Context mContext;

    public OpenGuildClickListener(WarStartupPopup warStartupPopup, Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, MWGuildActivity.class);
        mContext.startActivity(intent);
    }
}
