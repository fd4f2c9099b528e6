/*
 * Sets up a tab host with two tabs, one for buying VIP status and one for inviting VIPs, each
 * backed by its own activity through an Intent. Both tabs share the vip_tab_button layout, with
 * left and right corner drawables on the outer edges.
 */
package com.lorsarix.crimecity.activities.mafia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.lorsarix.crimecity.activities.CCTabActivity;

import jp.talveren.modernwar.R;

public class MafiaVIPActivity extends CCTabActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mafia_vip);

        createTabs();
    }

    private void createTabs() {
        TabHost tabHost = getTabHost();
        Resources res = getResources();

        // Tab for Get Status
        Intent intent = new Intent().setClass(this, MafiaVIPGetStatusActivity.class);
        addTab(res.getString(R.string.mafia_get_vip_status), R.id.vip_tab_button_tv, R.layout.vip_tab_button,
                R.drawable.vip_button_tab_left_corner, intent);

        // Tab for Invite
        intent = new Intent().setClass(this, MafiaVIPInviteActivity.class);
        addTab(res.getString(R.string.mafia_invite_vips), R.id.vip_tab_button_tv, R.layout.vip_tab_button,
                R.drawable.vip_button_tab_right_corner, intent);

        // Index 1 is the second tab added, so the invite tab opens first.
        tabHost.setCurrentTab(1);

    }

}
