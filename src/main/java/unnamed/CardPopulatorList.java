package unnamed;

import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * A {@link AbstractCardPopulator} that combines a homogeneous list of {@link AbstractCardPopulator} instances.
 *
 * @param <T> The type of {@link CardSubject} that this list will accept.
 */
public class CardPopulatorList<T extends CardSubject> extends AbstractCardPopulator<T> {

    /**
     * The list of populators represented by this {@link AbstractCardPopulator}.
     */
    public final List<AbstractCardPopulator<? super T>> populators;

    /**
     * Initializes a new {@link CardPopulatorList} with the specified {@code view} and {@code populators}.
     *
     * @param view       The {@code view} descendant of this card.
     * @param populators The {@code List} of {@link AbstractCardPopulator} instances represented by this {@link
     *                   AbstractCardPopulator}
     */
    public CardPopulatorList(View view, List<AbstractCardPopulator<? super T>> populators) {
        super(view);
        this.populators = populators;
    }

    @Override
    public void populate(T subject) {
        // Populators run in list order, so a later one can overwrite views set by an earlier one.
        // An empty list leaves the card untouched. The super T wildcard lets more general
        // populators join.
        for (AbstractCardPopulator<? super T> populator : this.populators) {
            populator.populate(subject);
        }
    }
}
