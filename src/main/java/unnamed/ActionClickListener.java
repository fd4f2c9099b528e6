/*
 * Relays any click on the view it is attached to into the owning fragment's showGuildInfoDialog,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Forwards clicks to the owning {@link GuildInfoFragment}.
 */
public class ActionClickListener implements View.OnClickListener {
    public final GuildInfoFragment owner;

    public ActionClickListener(GuildInfoFragment guildInfoFragment) {
        owner = guildInfoFragment;
    }

    @Override
    public void onClick(View v) {
        owner.showGuildInfoDialog();
    }
}
