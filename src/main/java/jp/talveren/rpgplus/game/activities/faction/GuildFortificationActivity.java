/*
 * Shows the guild's fortifications inside GuildDonateActivity, whose own parent is GuildActivity.
 * onCreate shows a progress overlay and sends get_fortifications with FortificationProtocol as the
 * callback. It shows the purchase button only to members with the buy permission, and it starts
 * DonateableItemTask to fill donateTypeFuture. The list is rebuilt from the parent's
 * fortificationLoad on resume, on command success, and when a purchase or upgrade dialog is
 * dismissed.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.util.NonBlockingFuture;

import unnamed.FortificationAdapter;
import unnamed.ProgressOverlay;

public class GuildFortificationActivity extends CCActivity {
    public ListView fortificationListView;
    /**
     * Set by DonateableItemTask. PurchaseConsumer and UpgradeConsumer bind to this future and
     * receive the donate type id from it.
     */
    final NonBlockingFuture<Integer> donateTypeFuture = new NonBlockingFuture<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faction_donate_fortification);
        final GuildDonateActivity activity = (GuildDonateActivity) getParent();

        ProgressOverlay.show(activity);

        this.fortificationListView = (ListView) findViewById(R.id.fortification_listview);

        // The command object is not kept; its result arrives through FortificationProtocol, which
        // holds this activity.
        new Command(new WeakReference(this), "get_fortifications", "guilds.guilds", null, Command.SYNCHRONOUS, null, new FortificationProtocol(this));

        if (((GuildActivity) activity.getParent()).member.mPermissions.contains("buy")) {
            findViewById(R.id.purchase_button).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.purchase_button).setVisibility(View.INVISIBLE);
        }

        // requireNonNull makes onCreate fail at once if the application returns no database agent.
        new DonateableItemTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        ((GuildDonateActivity)getParent()).moneyBar.setVisibility(View.VISIBLE);
        refreshFortificationList();
    }

    final void refreshFortificationList() {
        GuildDonateActivity activity = (GuildDonateActivity) this.getParent();
        // Does nothing while fortificationLoad is null, for example before the first
        // get_fortifications success. An empty fortification list hides the list view and shows
        // the empty-state text instead.
        if (activity.fortificationLoad != null) {
            FortificationAdapter adapter = new FortificationAdapter(this);
            this.fortificationListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (activity.fortificationLoad.mFortificationList.size() == 0) {
                this.fortificationListView.setVisibility(View.INVISIBLE);
                findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.empty_textview).setVisibility(View.INVISIBLE);
                this.fortificationListView.setVisibility(View.VISIBLE);
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((GuildDonateActivity)getParent()).moneyBar.setVisibility(View.INVISIBLE);
    }

    public void purchaseButton(View v) {
        GuildDonateActivity activity = (GuildDonateActivity) this.getParent();

        new PurchaseConsumer(this, Objects.requireNonNull(this.donateTypeFuture), "purchaseButton", activity);

    }
}
