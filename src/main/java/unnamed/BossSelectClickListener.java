package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class BossSelectClickListener extends ThrottleOnClickListener {
    public final Activity activity;

    public BossSelectClickListener(RaidBossInfoFragment fragment, Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        Activity activity = this.activity;
        // Hosts that are not a TabFragmentActivity ignore the click. The tab is chosen by its
        // localized label string from resources.
        if ((activity instanceof TabFragmentActivity)) {
            TabFragmentActivity tabFragmentActivity = (TabFragmentActivity) activity;
            tabFragmentActivity.setCurrentTab(tabFragmentActivity.getString(R.string.boss_select));
        }
    }
}
