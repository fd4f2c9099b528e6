/*
 * Shows a purchase prompt for one outfit option, using the gold-priced layout when the outfit's
 * gold cost is above zero and the money-priced layout otherwise, and fills in the matching price
 * text. Buy and cancel buttons get listeners that receive this dialog, and pressing back asks the
 * owning grid activity to cancel the purchase.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarOutfitGridActivity;

/**
 * The dialog box or popup, that appears when you attempt
 * to buy an outfit option
 */
public class AvatarOutfitBuyDialog extends PurchaseDialogBase {

    public final AvatarOutfitGridActivity activity;

    public AvatarOutfitBuyDialog(AvatarOutfitGridActivity a, OutfitOption outfit) {
        super(a, R.style.Theme_Translucent);
        activity = a;

        if (GameDataManager.INSTANCE.getOutfitGoldCost(outfit) > 0) {
            setContentView(R.layout.avatar_buy_by_gold);
            ((TextView) findViewById(R.id.tv_avatar_gold_cost)).setText(Long.toString(GameDataManager.INSTANCE.getOutfitGoldCost(outfit)));
        } else {
            // A money price gets a "$" prefix and locale digit grouping, so 1500 shows as "$1,500"
            // in an English locale.
            setContentView(R.layout.avatar_buy_by_money);
            ((TextView) findViewById(R.id.tv_avatar_money_cost)).setText(CommonUtils.newStringBuilder("$").append(NumberFormat.getInstance().format(GameDataManager.INSTANCE.getOutfitMoneyCost(outfit))).toString());
        }

        // Both layouts must define these two button ids, since either one may have been set above.
        View b_buy = findViewById(R.id.b_avatar_buy);
        View b_cancel = findViewById(R.id.b_avatar_cancel);
        b_buy.setOnClickListener(new ActionClickListener4(this));
        b_cancel.setOnClickListener(new NestedClickListener(this));
    }

    @Override
    public void onBackPressed() {
        this.activity.cancelPurchase();
    }
}
