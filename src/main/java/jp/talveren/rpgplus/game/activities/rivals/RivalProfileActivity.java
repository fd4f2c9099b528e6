/*
 * Builds the rival profile screen as stats, inventory and comments tabs, each hosting its own
 * activity, then chooses which tab opens first and sets the heading text. The data each tab shows
 * is read from the shared rivalInfo by those tab activities, not by this host.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

public class RivalProfileActivity extends CCTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_layout_base);

        // Tabs are added in the order stats, inventory, comments, giving indices 0, 1 and 2; the
        // setCurrentTab calls below depend on this order.
        addLayoutTab(getString(R.string.profile_stats_tab), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_bar_chart_small, new Intent(this, RivalProfileStatsActivity.class));
        addLayoutTab(getString(R.string.invetory), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_cc_16_small, new Intent(this, RivalProfileInventoryActivity.class));
        addLayoutTab(getString(R.string.profile_comments_tab), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_comment_small, new Intent(this, RivalProfileCommentActivity.class));

        // A true addComment extra opens the comments tab at index 2. An absent or false extra
        // opens stats at index 0.
        boolean addComment = getIntent().getBooleanExtra("jp.talveren.rpgplus.extras.addComment", false);
        if (addComment) {
            getTabHost().setCurrentTab(2);
        }
        else {
            getTabHost().setCurrentTab(0);
        }

        getIntent();

        // applyTitle must follow setContentView, because it finds the heading view in that layout.
        applyTitle();
    }

    private void applyTitle() {
        Resources res = getResources();
        TextView titleTextView = (TextView)findViewById(R.id.activity_heading_title);
        titleTextView.setText(res.getString(R.string.rival_profile));
    }

    /**
     * Finishes this host activity, which closes all three tabs with it.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }
}
