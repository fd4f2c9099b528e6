/*
 * Click listener that forwards each click on its view to the owning GuildInfoFragment's
 * showMainDialog.
 */
package unnamed;

import android.view.View;

public class OwnerClickListener3 implements View.OnClickListener {
    public final GuildInfoFragment owner;

    public OwnerClickListener3(GuildInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showMainDialog();
    }
}
