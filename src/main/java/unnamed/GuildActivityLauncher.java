/*
 * On click, opens the guild screen from a fragment. The screen is started for a result, so its
 * outcome returns to that fragment under request code 1337.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.CCGuildActivity;

public class GuildActivityLauncher implements View.OnClickListener {
    public final HateAndRevengeFragment2 fragment;

    public GuildActivityLauncher(HateAndRevengeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The fragment's hosting activity supplies the context for the explicit intent.
        intent.setClass(fragment.getActivity(), CCGuildActivity.class);
        fragment.startActivityForResult(intent, 1337);
    }
}
