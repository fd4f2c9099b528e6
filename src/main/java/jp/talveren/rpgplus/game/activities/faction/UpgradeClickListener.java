/*
 * Click handler for fortification rows. A click on a view with the upgrade_button id starts an
 * UpgradeConsumer on the activity's donateTypeFuture, passing the clicked view so the consumer can
 * read its tag. Clicks on other view ids are ignored.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.view.View;

import java.util.Objects;

import jp.talveren.modernwar.R;

public final class UpgradeClickListener implements View.OnClickListener {

    final GuildFortificationActivity activity;
    final GuildDonateActivity donateActivity;

    public UpgradeClickListener(GuildFortificationActivity activity, GuildDonateActivity donateActivity) {
        this.activity = activity;
        this.donateActivity = donateActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.upgrade_button:
                new UpgradeConsumer(this, Objects.requireNonNull(this.activity.donateTypeFuture), "upgrade_button", view);
                break;
        }
    }
}
