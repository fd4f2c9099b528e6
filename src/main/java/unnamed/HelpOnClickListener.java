/*
 * Throttled click listener that opens HelpActivity from the guild screen, passing a help page
 * address under the url_key extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class HelpOnClickListener extends ThrottleOnClickListener {
    public final MWGuildActivity activity;

    public HelpOnClickListener(MWGuildActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        // The guild activity is both the Intent's context and the one that starts it, so
        // HelpActivity opens on top of the guild screen.
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("url_key", "https://help.example/mw-mobile/factions.php");
        activity.startActivity(intent);
    }
}
