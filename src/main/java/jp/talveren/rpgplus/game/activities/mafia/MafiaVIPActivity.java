/*
 * Hosts the VIP screens as two tabs, each running a child activity: MafiaVIPGetStatusActivity
 * first and MafiaVIPInviteActivity second. Both tabs use the vip_tab_button layout and differ only
 * in their label string and corner drawable, left for the first and right for the second.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

public class MafiaVIPActivity extends CCTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_vip);

        final TabHost tabHost = getTabHost();
        Resources res = getResources();
        Intent intent;

        /* Initialize a tab for each activity */
        {
            // Tabs are indexed in the order they are added, so the setCurrentTab index below
            // depends on this order.
            intent = new Intent().setClass(this, MafiaVIPGetStatusActivity.class);
            this.addIntentTab(
                    res.getString(R.string.mafia_get_vip_status),
                    R.id.name,
                    R.layout.vip_tab_button,
                    R.drawable.vip_button_tab_left_corner,
                    intent);

            intent = new Intent().setClass(this, MafiaVIPInviteActivity.class);
            this.addIntentTab(
                    res.getString(R.string.mafia_invite_vips),
                    R.id.name,
                    R.layout.vip_tab_button,
                    R.drawable.vip_button_tab_right_corner,
                    intent);
        }

        // Start on the second (invite) tab.
        tabHost.setCurrentTab(1);
    }
}
