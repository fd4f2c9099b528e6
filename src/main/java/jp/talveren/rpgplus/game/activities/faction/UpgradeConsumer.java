/*
 * Once the donate type id is available, checks whether the guild can afford the next fortification
 * level for a clicked upgrade button. The button's Integer tag picks the level, and costs are read
 * for the tag plus one. It takes the guild's money and held donate items from the donate
 * activity's resource list and finds that level's money and item costs. It then shows the upgrade
 * dialog or a single insufficient-resource dialog.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.util.NonBlockingFuture;

import unnamed.InsufficientResourceDialog;
import unnamed.FortificationUpgradeDialog;

final class UpgradeConsumer extends NonBlockingFuture<Integer>.PostConsumer {

    final UpgradeClickListener listener;
    final View view;

    UpgradeConsumer(UpgradeClickListener listener, NonBlockingFuture<Integer> future, String name, View view) {
        future.super(name);
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void consume(Integer returnedDonateTypeId) {

        // The tag must be a non-null Integer. A null tag or a tag of another type fails here,
        // before any dialog is shown.
        int buttonId = (Integer) this.view.getTag();
        long userMoney = 0;
        long userDonate = 0;

        List<GuildResources> guildResources = listener.donateActivity.resourceList;
        List<GuildFortificationUpgradeCosts> upgradeCosts = listener.donateActivity.fortificationLoad.mCostsList;

        for (int i = 0; i < guildResources.size(); i++) {
            if (guildResources.get(i).mResourceType.equals("money")) {
                userMoney = guildResources.get(i).mResourceAmount;
            } else if (guildResources.get(i).mResourceType.equals("item") && guildResources.get(i).mResourceId == returnedDonateTypeId) {
                userDonate = guildResources.get(i).mResourceAmount;
            }

        }
        long levelUpMoney = 0;
        long levelUpDonate = 0;
        for (int i = 0; i < upgradeCosts.size(); i++) {
            GuildFortificationUpgradeCosts checked = upgradeCosts.get(i);
            // Example: tag 2 selects the level-3 cost rows. If that level has no cost row of a
            // type, that cost stays zero.
            if (checked.mLevel == buttonId + 1 && checked.mResourceType.equals("money")) {
                levelUpMoney = checked.mResourceAmount;
            } else if (checked.mLevel == buttonId + 1 && checked.mResourceType.equals("item") && checked.mResourceId == returnedDonateTypeId) {
                levelUpDonate = checked.mResourceAmount;
            }

        }
        // A money shortfall is reported before an item shortfall. The upgrade dialog receives the
        // tag itself, for example 2, not the level that was looked up.
        if (userMoney >= levelUpMoney && userDonate >= levelUpDonate) {
            FortificationUpgradeDialog builder = new FortificationUpgradeDialog((GuildDonateActivity)listener.activity.getParent(), buttonId);
            builder.setOnDismissListener(new UpgradeDismissListener(this));
            builder.show();
        } else  if (userMoney < levelUpMoney) {
            new InsufficientResourceDialog((GuildDonateActivity)listener.activity.getParent(), "money", levelUpMoney, userMoney).show();
        } else if (userDonate < levelUpDonate) {
            new InsufficientResourceDialog((GuildDonateActivity)listener.activity.getParent(), "item", levelUpDonate, userDonate).show();
        }

    }
}
