/*
 * Builds the guild profile screen as three tabs (stats, inventory, comments), each hosting its own
 * activity, picks which tab opens first, sets the heading text, then sorts the guild's items into
 * category lists. The sorting writes mGuns, mMelee, mExplosives, mArmor and mLoot on the shared
 * ProfileInfoManager guildInfo, and GuildProfileInventoryActivity later reads those lists. They
 * are rebuilt from scratch on each onCreate.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Item;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.game.activities.CCTabActivity;
import jp.talveren.rpgplus.game.datamodel.CCPlayerItem;

import unnamed.DatabaseManager;
import unnamed.ProfileInfoManager;

public class GuildProfileActivity extends CCTabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_layout_base);

        // Tabs are added in the order stats, inventory, comments, so they get indices 0, 1 and 2;
        // the setCurrentTab calls below depend on this order.
        addLayoutTab(getString(R.string.profile_stats_tab), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_bar_chart_small, new Intent(this, GuildProfileStatsActivity.class));
        addLayoutTab(getString(R.string.invetory), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_cc_16_small, new Intent(this, GuildProfileInventoryActivity.class));
        addLayoutTab(getString(R.string.profile_comments_tab), R.id.tab_layout_base,
                R.layout.profile_horizontal_tab_background, R.drawable.po_ic_comment_small, new Intent(this, GuildProfileCommentActivity.class));

        // A true addComment extra on the launching intent opens the comments tab (index 2). A
        // missing extra counts as false and opens the stats tab.
        boolean addComment = getIntent().getBooleanExtra("jp.talveren.rpgplus.extras.addComment", false);
        if (addComment) {
            getTabHost().setCurrentTab(2);
        }
        else {
            getTabHost().setCurrentTab(0);
        }

        getIntent();

        // applyTitle must run after setContentView, because it looks up the heading view inside
        // that layout.
        applyTitle();

        // sort the guild's items into categories
        RivalInfo guildInfo = ProfileInfoManager.getInstance().guildInfo;

        // With no guildInfo loaded, nothing is sorted and no category lists are touched.
        if (guildInfo != null) {
            // Fresh lists replace any earlier ones, so re-creating the activity does not add the
            // same items twice.
            guildInfo.mGuns = new ArrayList<CCPlayerItem>();
            guildInfo.mMelee = new ArrayList<CCPlayerItem>();
            guildInfo.mExplosives = new ArrayList<CCPlayerItem>();
            guildInfo.mArmor = new ArrayList<CCPlayerItem>();
            guildInfo.mLoot = new ArrayList<CCPlayerItem>();

            // Null entries are skipped, as are entries whose itemId finds no Item in the database.
            for (PlayerItem playerItem : guildInfo.items) {
                if (playerItem != null) {
                    Item item = DatabaseManager.getInstance().getById(Item.class, playerItem.itemId);
                    if(item != null) {
                        CCPlayerItem ccitem = new CCPlayerItem(playerItem);
                        ccitem.mItem = item;
                        // Type "infantry" goes to mGuns, "ground" to mMelee, "air" to mExplosives
                        // and "sea" to mArmor; any other type goes to none of them. The loot check
                        // below is separate, so a loot item of type "air" lands in both
                        // mExplosives and mLoot.
                        if (ccitem.mItem.type.equals("infantry")) {
                            guildInfo.mGuns.add(ccitem);
                        }
                        else if (ccitem.mItem.type.equals("ground")) {
                            guildInfo.mMelee.add(ccitem);
                        }
                        else if (ccitem.mItem.type.equals("air")) {
                            guildInfo.mExplosives.add(ccitem);
                        }
                        else if (ccitem.mItem.type.equals("sea")) {
                            guildInfo.mArmor.add(ccitem);
                        }

                        if (ccitem.mItem.isLoot) {
                            guildInfo.mLoot.add(ccitem);
                        }
                    }
                }
            }
        }
    }

    private void applyTitle() {
        Resources res = getResources();
        TextView titleTextView = (TextView)findViewById(R.id.activity_heading_title);
        titleTextView.setText(res.getString(R.string.guild_profile));
    }

    /**
     * Finishes this host activity, which closes all three tabs with it.
     */
    public void closeButtonOnClick(View view) {
        finish();
    }
}
