package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseRow;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * Fills a card's currency icon and price text. It takes the first non-null row from the subject's
 * store package detail, item, building and prop, in that order, and asks GameDataManager for that
 * row's costs. Gold wins over respect, and respect wins over cash. Cash is shown in money green
 * and the other currencies in white. Both views are hidden when there is no row or when the shop
 * subject is a tier pack.
 */
public class CurrencyCardPopulator2 extends AbstractCardPopulator<CardSubject> {
    public ImageView currencyImage = (ImageView) view.findViewById(R.id.currency_image);
    public TextView currencyValue = (TextView) view.findViewById(R.id.currency_value);

    /**
     * Creates a currency populator for a card view.
     * @param view The view whose currency icon is to be controlled.
     */
    public CurrencyCardPopulator2(View view)
    {
        super(view);
    }

    @Override
    public void populate(CardSubject subject)
    {
        Resources resources = view.getResources();
        // Fallback order matters: a subject with no package detail but with an item uses the item,
        // even if a building is also set.
        DatabaseRow databaseRow = subject.getStorePackageDetail();
        if (databaseRow == null) {
            databaseRow = subject.getItem();
        }
        if (databaseRow == null) {
            databaseRow = subject.getBuilding();
        }
        if (databaseRow == null) {
            databaseRow = subject.getProp();
        }

        // Only a ShopCardSubject can be a tier pack; any other subject counts as not one.
        boolean isTierPack = subject instanceof ShopCardSubject ? ((ShopCardSubject) subject).isTierPack : false;
        if ((databaseRow == null) || isTierPack) {
            this.currencyImage.setVisibility(View.GONE);
            this.currencyValue.setVisibility(View.GONE);
            return;
        }

        GameDataManager gameState = GameDataManager.INSTANCE;
        // For example, a gold cost of 5 with a money cost of 1000 shows "5" with the gold icon.
        // The cash branch shows the money cost even when it is zero.
        if (gameState.getGoldCost(databaseRow) > 0) {
            this.currencyImage.setImageDrawable(resources.getDrawable(R.drawable.icon_gold_currency_small));
            this.currencyValue.setTextColor(Color.WHITE);
            this.currencyValue.setText(NumberFormatter.format(gameState.getGoldCost(databaseRow)));
        } else if (gameState.getRespectCost(databaseRow) > 0) {
            this.currencyImage.setImageDrawable(resources.getDrawable(R.drawable.icon_respect_large));
            this.currencyValue.setTextColor(Color.WHITE);
            this.currencyValue.setText(NumberFormatter.format(gameState.getRespectCost(databaseRow)));
        } else {
            this.currencyImage.setImageDrawable(resources.getDrawable(R.drawable.icon_cash_currency_small));
            this.currencyValue.setTextColor(resources.getColor(R.color.money_green));
            this.currencyValue.setText(NumberFormatter.format(gameState.getMoneyCost(databaseRow)));
        }
        // Set back to visible explicitly, because an earlier populate call on the same views may
        // have hidden them.
        this.currencyImage.setVisibility(View.VISIBLE);
        this.currencyValue.setVisibility(View.VISIBLE);
    }
}
