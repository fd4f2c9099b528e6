/*
 * Click handler that switches the tab activity to the tab whose tag is the localized history
 * string and then dismisses the raid boss victory dialog.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;

public class HistoryClickListener implements View.OnClickListener {

    public final RaidBossVictoryDialog dialog;
    public final TabFragmentActivity activity;

    public HistoryClickListener(RaidBossVictoryDialog dialog, TabFragmentActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String tabTag = activity.getString(R.string.history);
        activity.setCurrentTab(tabTag);
        dialog.dismiss();
    }
}
