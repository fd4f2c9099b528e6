package unnamed;

import android.view.View;

import java.util.Collection;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * A populator that shows the use button and makes the card clickable when its item is usable.
 */
public class CardUseButtonPopulator extends AbstractCardPopulator<CardSubject> {

    public final Collection<String> useOptions;
    public final View useButton;

    /**
     * Build a {@link CardUseButtonPopulator} that will enable or disable cards based on
     * {@code useOptions}.
     *
     * @param v A view to populate
     * @param useOptions A collection of string types that could possibly be usable
     */
    public CardUseButtonPopulator(final View v, final Collection<String> useOptions) {
        super(v);
        this.useOptions = useOptions;
        // this.view is set by super(v), so the lookup must follow it.
        this.useButton = this.view.findViewById(R.id.use_button);
    }

    @Override
    public void populate(final CardSubject dataObject) {
        // The card is shown as usable and clickable only when the item's type is in useOptions.
        // INVISIBLE keeps the button's layout space.
        if (this.useOptions.contains(dataObject.getItem().mType)) {
            this.useButton.setVisibility(View.VISIBLE);
            this.view.setClickable(true);
        } else {
            this.useButton.setVisibility(View.INVISIBLE);
            this.view.setClickable(false);
        }
    }
}
