/*
 * Click listener that opens the help screen by starting HelpActivity from the stored context. The
 * popup passed to the constructor is not kept.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.more.HelpActivity;

public class HelpButtonListener implements View.OnClickListener {
    public final Context context;

    public HelpButtonListener(WarStartupPopup warStartupPopup, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(context, HelpActivity.class);
        context.startActivity(i);
    }
}
