/*
 * Opens HelpActivity from the world domination screen, passing the guild help URL from the shared
 * game properties under the "url_key" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;

public class GuildHelpClickListener implements View.OnClickListener {
    public final WorldDominationActivity activity;

    public GuildHelpClickListener(WorldDominationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.activity, HelpActivity.class);
        intent.putExtra("url_key", GameDataManager.INSTANCE.sharedGameProperty.mGuildHelpUrl);
        this.activity.startActivity(intent);
    }
}
