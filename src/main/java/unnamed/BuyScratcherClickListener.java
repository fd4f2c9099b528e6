package unnamed;

import android.view.View;

import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;

/**
 * Click handler that starts a scratcher purchase.
 */
public class BuyScratcherClickListener implements View.OnClickListener {

    public final ScratcherMainActivity activity;

    public BuyScratcherClickListener(ScratcherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WaitDialog.show(this.activity);
        // Clearing the buy-more button's listener before buying stops further taps from starting a
        // second purchase while the wait dialog shows.
        ScratcherMainActivity.getBuyMoreButtonLayout(this.activity).setOnClickListener(null);
        this.activity.buyScratcher();
    }
}
