/*
 * Shows or hides a card's event-currency icon and cost text. Both views are hidden when no lockbox
 * event is active or the cost is zero or less. Otherwise the icon loads from the event currency
 * value and the text shows the cost.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CurrencyCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final RPGPlusAsyncImageView currencyImage;
    public final TextView currencyText;

    public CurrencyCardPopulator(View view) {
        super(view);
        // Both views are looked up once here and reused on every populate call.
        currencyImage = view.findViewById(ResourceIds.getId("currency_imageview"));
        currencyText = view.findViewById(ResourceIds.getId("currency_textview"));
    }

    @Override
    public void populate(CardSubject pCardSubject) {

        //hide the currency views when there is no lockbox event
        if (GameDataManager.INSTANCE.lockboxEvent == null) {
            // INVISIBLE, not GONE, keeps the views' space in the layout.
            currencyImage.setVisibility(View.INVISIBLE);
            currencyText.setVisibility(View.INVISIBLE);
            return;
        }
        // A cost of 0 or below also hides both views, as for a free card.
        if (pCardSubject.getCostAmount() <= 0) {
            currencyImage.setVisibility(View.INVISIBLE);
            currencyText.setVisibility(View.INVISIBLE);
            return;
        }
        String url = GameDataManager.INSTANCE.getEventCurrencyName();
        currencyImage.setVisibility(View.VISIBLE);
        currencyText.setVisibility(View.VISIBLE);
        currencyImage.loadImage(url);
        // A cost of 250 shows as the text 250.
        currencyText.setText(String.valueOf(pCardSubject.getCostAmount()));
    }
}
