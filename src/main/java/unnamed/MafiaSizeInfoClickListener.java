/*
 * On click, shows a dialog with the mafia size title and message, both looked up by name. The
 * dialog is built on the activity that the owning RivalsAdapter holds in its activityRef.
 */
package unnamed;

import android.view.View;

/**
 * A click listener that makes the mafia "size" info dialog appear.
 */
public class MafiaSizeInfoClickListener implements View.OnClickListener {

    public final RivalsAdapter owner;

    public MafiaSizeInfoClickListener(RivalsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ConditionalDialogBuilder(this.owner.activityRef.get())
                .setTitleResId(ResourceIds.getString("mafia_size_title"))
                .setMessageResId(ResourceIds.getString("mafia_size_message"))
                .showDialog();
    }
}
