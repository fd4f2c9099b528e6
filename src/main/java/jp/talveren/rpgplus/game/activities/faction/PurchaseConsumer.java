/*
 * Once the donate type id is known, decides whether the guild can afford the level-1 fortification
 * purchase. It reads the guild's money and its stock of the donateable item from the donate
 * activity's resource list, then looks up the level-1 money and item costs. It then shows either
 * the upgrade dialog or an insufficient-resource dialog for the first shortfall.
 */
package jp.talveren.rpgplus.game.activities.faction;

import java.util.List;

import jp.talveren.rpgplus.data.GuildFortificationUpgradeCosts;
import jp.talveren.rpgplus.data.GuildResources;
import jp.talveren.rpgplus.util.NonBlockingFuture;

import unnamed.InsufficientResourceDialog;
import unnamed.FortificationUpgradeDialog;

final class PurchaseConsumer extends NonBlockingFuture<Integer>.PostConsumer {

    final GuildFortificationActivity activity;
    final GuildDonateActivity donateActivity;

    PurchaseConsumer(GuildFortificationActivity activity, NonBlockingFuture<Integer> future, String name, GuildDonateActivity donateActivity) {
        future.super(name);
        this.activity = activity;
        this.donateActivity = donateActivity;
    }

    @Override
    public final void consume(Integer returnedDonateTypeId) {
        // A missing resource row leaves the held amount at zero. A missing cost row leaves that
        // cost at zero, so its check always passes.
        long userMoney = 0;
        long userDonate = 0;

        List<GuildResources> guildResources = this.donateActivity.resourceList;
        List<GuildFortificationUpgradeCosts> upgradeCosts = this.donateActivity.fortificationLoad.mCostsList;

        // When several rows match, the last one wins, because each match overwrites the value.
        for (int i = 0; i < guildResources.size(); i++) {
            if (guildResources.get(i).mResourceType.equals("money")) {
                userMoney = guildResources.get(i).mResourceAmount;
            } else if (guildResources.get(i).mResourceType.equals("item") && guildResources.get(i).mResourceId == returnedDonateTypeId) {
                userDonate = guildResources.get(i).mResourceAmount;
            }

        }
        long levelOneMoney = 0;
        long levelOneDonate = 0;
        for (int i = 0; i < upgradeCosts.size(); i++) {
            GuildFortificationUpgradeCosts checked = upgradeCosts.get(i);
             if (checked.mLevel == 1 && checked.mResourceType.equals("money")) {
                levelOneMoney = checked.mResourceAmount;
            } else if (checked.mLevel == 1 && checked.mResourceType.equals("item") && checked.mResourceId == returnedDonateTypeId) {
                 levelOneDonate = checked.mResourceAmount;
            }

        }
        // Example: the guild holds 500 money and 20 items, and level 1 costs 300 money and 30
        // items. Money passes, but 20 < 30, so the item dialog shows 30 required and 20 held. A
        // money shortfall is reported before an item shortfall, and only one dialog is shown.
        if (userMoney >= levelOneMoney && userDonate >= levelOneDonate) {
            FortificationUpgradeDialog dialog = new FortificationUpgradeDialog((GuildDonateActivity)activity.getParent(), 0);
            dialog.setOnDismissListener(new PurchaseDismissListener(this));
            dialog.show();
        } else if (userMoney < levelOneMoney) {
            new InsufficientResourceDialog((GuildDonateActivity)activity.getParent(), "money", levelOneMoney, userMoney).show();
        } else if (userDonate < levelOneDonate) {
            new InsufficientResourceDialog((GuildDonateActivity)activity.getParent(), "item", levelOneDonate, userDonate).show();
        }
    }
}
