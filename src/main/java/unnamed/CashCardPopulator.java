/*
 * Fills a card's quantity label. It picks either the regular or the centered quantity view, colors
 * it green for the "Cash" card and with the default color otherwise, then shows or hides the
 * quantity, and always hides the view it did not pick.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class CashCardPopulator extends AbstractCardPopulator<CardSubject> {
    /**
     * These initializers read the inherited view, so they run after super(view); either lookup may
     * yield null, which every later use checks.
     */
    public final TextView quantityTextView = (TextView) view.findViewById(ResourceIds.getId("quantity_textview"));
    public final int      cashTextColor = this.getResources().getColor(ResourceIds.getColor("money_green"));
    public       TextView centeredQuantityTextView = (TextView) view.findViewById(ResourceIds.getId("centered_quantity_textview"));
    /**
     * Taken from the centered view if present, else the regular one, else 0, so non-Cash cards get
     * the layout's own color rather than green.
     */
    public final int      defaultTextColor;

    public CashCardPopulator(View view) {
        super(view);
        if (this.centeredQuantityTextView != null) {
            this.defaultTextColor = this.centeredQuantityTextView.getCurrentTextColor();
        } else if (this.quantityTextView != null) {
            this.defaultTextColor = this.quantityTextView.getCurrentTextColor();
        } else {
            String unused = CashCardPopulator.class.getSimpleName();
            this.defaultTextColor = 0;
        }
    }

    @Override
    public void populate(CardSubject cardSubject) {
        TextView textView;
        View view;
        // Currency items use the centered label when the layout has one; every other case uses the
        // regular label.
        if ((cardSubject.getItem() instanceof CurrencyItem) && this.centeredQuantityTextView != null) {
            textView = this.centeredQuantityTextView;
            view = this.quantityTextView;
        } else {
            textView = this.quantityTextView;
            view = this.centeredQuantityTextView;
        }
        if ("Cash".equals(cardSubject.getName())) {
            int i = this.cashTextColor;
            if (textView != null) {
                textView.setTextColor(i);
            }
        } else {
            int i2 = this.defaultTextColor;
            if (textView != null) {
                textView.setTextColor(i2);
            }
        }
        long quantity = cardSubject.getQuantity();
        // A hidden quantity is INVISIBLE and still keeps its layout space. A quantity of zero or
        // less is hidden.
        if (quantity > 0) {
            // For quantity 5 the text is built from "x" and 5, and the label is made visible.
            String concatLong = CommonUtils.concatLong("x", quantity);
            if (textView != null) {
                textView.setText(concatLong);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
        } else if (textView != null) {
            textView.setVisibility(View.INVISIBLE);
        }
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
