/*
 * Any click on the attached view asks the held GuildInfoFragment to confirm leaving the guild.
 */
package unnamed;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final GuildInfoFragment presenter;

    public CancelClickListener(GuildInfoFragment presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onClick(View v) {
        presenter.confirmLeaveGuild();
    }
}
