/*
 * Builds the mafia profile screen with stats, inventory and comments tabs, each hosting its own
 * activity; it always opens on stats and sets the heading text. Unlike the guild and rival
 * screens, it adds tabs with addTab and drawable buttons. Once layout is done, it positions the
 * groupMenuInfo button against the bold heading view.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

public class MafiaProfileActivity extends CCTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_layout_base);

        // Tabs are added as stats, inventory, comments, so index 0 passed to setCurrentTab below
        // is the stats tab.
        addTab(getString(R.string.profile_stats_tab), R.drawable.stats_button,
                new Intent(this, MafiaProfileStatsActivity.class));
        addTab(getString(R.string.invetory), R.drawable.inventory_button,
                new Intent(this, MaifaProfileInventoryActivity.class));
        addTab(getString(R.string.profile_comments_tab), R.drawable.comments_button,
                new Intent(this, MafiaProfileCommentActivity.class));

        getTabHost().setCurrentTab(0);
        applyTitle();

        final View v = this.findViewById(R.id.title_heading_bolding);
        // The runnable is posted to the heading view so it runs later on the UI thread, once v has
        // been laid out and positionButton can read its position.
        v.post(new Runnable() {
            public void run() {
                Button tab = (Button)findViewById(R.id.groupMenuInfo);
                positionButton(tab, v);
            }
        });

    }

    private void applyTitle() {
        Resources res = getResources();
        TextView titleTextView = (TextView)findViewById(R.id.activity_heading_title);
        titleTextView.setText(res.getString(R.string.mafia_profile));
    }

    public void closeButtonOnClick(View view) {
        finish();
    }
}
