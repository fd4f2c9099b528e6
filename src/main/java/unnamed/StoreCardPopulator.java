package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.uilib.button.StyleableButton;

/**
 * Store {@link AbstractCardPopulator} implementation.  Sets the subject as the tag of the buy button,
 * or of the card when it has no buy button.
 */
public class StoreCardPopulator extends
        AbstractCardPopulator<CardSubject> {

    public final StyleableButton buyButton;
    public final View.OnClickListener listener;

    /**
     * Constructs a store card populator
     *
     * @param cardView the card view to populate
     * @param listener The click listener for each card element
     */
    public StoreCardPopulator(View cardView, View.OnClickListener listener) {
        super(cardView);
        this.listener = listener;
        // Null when the layout has no buy button, which decides where populate puts the tag and
        // listener.
        this.buyButton = (StyleableButton) this.view.findViewById(ResourceIds.getId("buy_button"));
    }

    @Override
    public void populate(CardSubject subject) {

        // The subject is set as the tag of the view the listener is attached to, so onClick can
        // read it from the clicked view.
        if (this.buyButton != null) {
            this.buyButton.setTag(subject);
            this.buyButton.setOnClickListener(listener);
        } else {
            // Without a buy button, the whole card is clickable.
            this.view.setTag(subject);
            this.view.setOnClickListener(listener);
        }

    }
}
