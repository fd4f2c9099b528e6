/*
 * Hosts the rival profile as three tabs: stats, inventory and comments. Each tab's activity reads
 * the current rival from CCGameController. An intent extra opens the comments tab first; otherwise
 * the stats tab is shown.
 */
package com.lorsarix.crimecity.activities.rivals;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCTabActivity;

import jp.talveren.modernwar.R;

public class RivalProfileActivity extends CCTabActivity {
    /**
     * When true, the comments tab is selected on open.
     */
    public static final String INTENT_EXTRA_ADD_COMMENT = "com.lorsarix.crimecity.extras.addComment";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_tab);
        addTab(getString(R.string.profile_tab_tv_tab_stats), R.drawable.button_tab_left_corner,
                new Intent(this, RivalProfileStatsActivity.class));

        addTab(getString(R.string.profile_tab_tv_tab_inventory), R.drawable.button_tab_middle,
                new Intent(this, RivalProfileInventoryActivity.class));

        addTab(getString(R.string.profile_tab_tv_tab_comments), R.drawable.button_tab_right_corner,
                new Intent(this, RivalProfileCommentActivity.class));

        if (getIntent().getBooleanExtra(RivalProfileActivity.INTENT_EXTRA_ADD_COMMENT, false)) {
            // Index 2 is the comments tab because it is the third one added above, so changing the
            // tab order changes this index.
            getTabHost().setCurrentTab(2);
        } else {
            getTabHost().setCurrentTab(0);
        }

        initViews();
    }

    private void initViews() {
        Resources res = getResources();
        TextView tv = (TextView)findViewById(R.id.title_textview);
        tv.setText(res.getString(R.string.rivals_rival_profile));
    }

    public void closeButtonOnClick(final View v) {
        finish();
    }

}
