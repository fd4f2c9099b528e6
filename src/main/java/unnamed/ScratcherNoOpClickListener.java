/*
 * A click listener whose handler is empty, so a click on its view does nothing.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

public class ScratcherNoOpClickListener implements View.OnClickListener {
    public ScratcherNoOpClickListener(ScratcherMainActivity scratcherMainActivity) {
        
    }

    @Override
    public void onClick(View v) {
        
    }
}
