/*
 * Throttled click listener that opens the muted chat users screen. It starts that activity with an
 * explicit intent built from the clicked view's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.more.MutedChatUsersActivity;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener created by the Settings Activity. Starts the Muted Chat Users
 * Activity.
 */
public class MutedChatUsersClickListener extends ThrottleOnClickListener {
    public MutedChatUsersClickListener(SettingsActivity activity) {
    }

    @Override
    public void doOnClick(View v) {
        // The clicked view's context is used both to build the intent and to start it.
        Intent mutedUsersActivityIntent = new Intent(v.getContext(), MutedChatUsersActivity.class);
        v.getContext().startActivity(mutedUsersActivityIntent);
    }
}
