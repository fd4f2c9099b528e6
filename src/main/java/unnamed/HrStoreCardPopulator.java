/*
 * Fills a card view with an HR store item's effect, duration and currency price. The constructor
 * looks up the six views once by resource name. populate reads the subject's HrStoreItem and does
 * nothing when there is none. Items in the SPECIAL category show their description in place of the
 * percentage effect, other items show their amount as a percentage, and the two groups of views
 * swap visibility to match. The price is coloured by the currency item's type and formatted with
 * NumberFormatter.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.common.hateandrevenge.store.HrStoreItem;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.HrItem;
import jp.talveren.rpgplus.data.databaserow.HrItemModel;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

/** Displays the Item cards used by the HR store. */
public class HrStoreCardPopulator extends AbstractCardPopulator<CardSubject> {

    /**
     * effectTextView and effectText are always shown or hidden together, and bonusDescription
     * takes their place for special items.
     */
    public final CustomTextView effectTextView;
    public final CustomTextView effectText;
    public final CustomTextView spanText;
    public final CustomTextView bonusDescription;
    public final ImageView currencyImage;
    public final AutoResizeTextView currencyValue;

    public HrStoreCardPopulator(View root) {
        super(root);

        this.effectTextView = (CustomTextView) root.findViewById(ResourceIds.getId("effect_textview"));
        this.effectText = (CustomTextView) root.findViewById(ResourceIds.getId("effect"));
        this.spanText = (CustomTextView) root.findViewById(ResourceIds.getId("span"));
        this.bonusDescription = (CustomTextView) root.findViewById(ResourceIds.getId("bonus_description"));
        this.currencyImage = (ImageView) root.findViewById(ResourceIds.getId("currency_image_imageview"));

        this.currencyValue = (AutoResizeTextView) root.findViewById(ResourceIds.getId("currency_value_textview"));
    }

    @Override
    public void populate(CardSubject cardSubject) {
        HrStoreItem specialHrItem = cardSubject.getHrStoreItem();

        // A subject with no HR store item leaves the views showing whatever they held before.
        if (specialHrItem == null)
            return;

        final HrItem hrItem = specialHrItem.hrItem;
        // The item builds its own duration text, and a MinuteDurationFormatter tied to this
        // populator supplies the formatting.
        String spanString = specialHrItem.getDurationText(new MinuteDurationFormatter(this));

        // The stored category id is mapped to the enum before the comparison, so only an id that
        // converts to SPECIAL takes this branch.
        if (HrItemModel.Category.convertFromId(hrItem.category) == HrItemModel.Category.SPECIAL) {
            this.bonusDescription.setText(specialHrItem.hrItem.description);
            if (bonusDescription != null) {
                bonusDescription.setVisibility(View.VISIBLE);
            }
            if (effectText != null) {
                effectText.setVisibility(View.INVISIBLE);
            }
            if (effectTextView != null) {
                effectTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Non-special items show the raw amount followed by a percent sign, e.g. an amount of
            // 15 gives "15%".
            this.effectText.setText(hrItem.amount + "%");
            if (bonusDescription != null) {
                bonusDescription.setVisibility(View.INVISIBLE);
            }
            if (effectText != null) {
                effectText.setVisibility(View.VISIBLE);
            }
            if (effectTextView != null) {
                effectTextView.setVisibility(View.VISIBLE);
            }
        }

        this.spanText.setText(spanString);
        currencyImage.setImageResource(specialHrItem.getCurrencyIconId());

        //Change currency value color
        TextView currencyValueTextView = this.currencyValue;
        int currencyTextColorId;
        Resources res = getResources();
        // The currency item's type picks the colour name: "gold", "money" and "respect" map to
        // text_color_primary, hr_money and white. The null check must come first because a switch
        // on a null String throws NullPointerException.
        String category = specialHrItem.item.mType;
        if (category != null) {
            switch (category) {
                case "gold":
                    currencyTextColorId = specialHrItem.getColorByName(res, "text_color_primary");
                    break;
                case "money":
                    currencyTextColorId = specialHrItem.getColorByName(res, "hr_money");
                    break;
                case "respect":
                    currencyTextColorId = specialHrItem.getColorByName(res, "white");
                    break;
                default:
                    // Any other type, like a null type in the else branch, falls back to the
                    // colour value 0.
                    currencyTextColorId = 0;
                    String tag = HrStoreItem.TAG;
                    CommonUtils.newStringBuilder("Failed getCurrencyTextColorId(): currency item id:").append(specialHrItem.item.mId).toString();
            }
        } else {
            currencyTextColorId = 0;
            String tag = HrStoreItem.TAG;
            CommonUtils.newStringBuilder("Failed getCurrencyTextColorId(): currency item id:").append(specialHrItem.item.mId).toString();
        }
        // The colour is applied after the branches, so every path overwrites the colour left on
        // the view by an earlier item.
        currencyValueTextView.setTextColor(currencyTextColorId);
        // The displayed cost comes from the HrItem row, not the store item, and is formatted by
        // NumberFormatter.
        this.currencyValue.setText(NumberFormatter.formatNumber(hrItem.currencyCost));
    }
}
