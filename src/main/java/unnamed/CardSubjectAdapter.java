/*
 * Displays card subjects two to a row. getCount halves the inherited item list, rounding up.
 * getView binds item 2*position to the top slot and the next item, if there is one, to the bottom
 * slot. Each inflated row keeps a CardRowHolder in its tag, holding one populator per slot from
 * the supplied factory. Each slot view and its info button are tagged with their subject, so click
 * handlers can read which subject was chosen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

/**
 * An adapter that displays two CardSubjects per row.
 *
 * @param <T> the card subject type
 */
public class CardSubjectAdapter<T extends CardSubject> extends BaseCardSubjectAdapter<T> {
    public final LayoutInflater inflater;
    public final CardPopulatorFactory<T> factory;
    /**
     * Row layout; it must contain views with the ids top_item and bottom_item.
     */
    public final int layoutRes;

    public CardSubjectAdapter(Context context, int layoutRes, CardPopulatorFactory<T> factory) {
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.factory = factory;
    }

    @Override
    public int getCount() {
        // For example, 7 items give 3 + 1 = 4 rows, and 6 give 3.
        return (items.size()%2 == 0) ? items.size()/2 : items.size()/2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardRowHolder<T> holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);

            holder = new CardRowHolder<>(factory, convertView);
            convertView.setTag(holder);
        } else {
            // The tag holds the holder created when this row was inflated.
            holder = (CardRowHolder) convertView.getTag();
        }

        int indexA = position * 2;
        int indexB = indexA + 1;

        final T itemA = items.get(indexA);
        // Only the last row of an odd-length list gets the single-item bind, which hides the
        // bottom slot.
        if (indexB < items.size()) {
            final T itemB = items.get(indexB);
            holder.bind(itemA, itemB);
        } else {
            holder.bind(itemA);
        }

        return convertView;
    }

    protected static class CardRowHolder<T extends CardSubject> {
        public final View topView;
        public final AbstractCardPopulator<T> topPopulator;
        public final View topInfoButton;
        public final View bottomView;
        public final AbstractCardPopulator<T> bottomPopulator;
        public final View bottomInfoButton;

        /**
         * Calls the factory twice per row, once for each slot view.
         */
        public CardRowHolder(CardPopulatorFactory<T> factory, View view) {
            topView = view.findViewById(ResourceIds.getId("top_item"));
            topPopulator = factory.createCardPopulator(topView);
            topInfoButton = topView.findViewById(ResourceIds.getId("info_button"));

            bottomView = view.findViewById(ResourceIds.getId("bottom_item"));
            bottomPopulator = factory.createCardPopulator(bottomView);
            bottomInfoButton = bottomView.findViewById(ResourceIds.getId("info_button"));
        }

        /**
         * Binding with one item fills the top slot only. Binding with none changes the top slot
         * not at all and hides the bottom slot.
         */
        public void bind(T... items) {
            if(items.length > 0) {
                topPopulator.populate(items[0]);
                topView.setTag(items[0]);
                if (topInfoButton != null) {
                    topInfoButton.setTag(items[0]);
                }
            }

            if(items.length > 1) {
                bottomPopulator.populate(items[1]);
                // Visibility is reset here because a recycled row may have hidden the bottom slot
                // earlier.
                bottomView.setVisibility(View.VISIBLE);
                bottomView.setTag(items[1]);
                if (bottomInfoButton != null) {
                    bottomInfoButton.setTag(items[1]);
                }
            } else {
                // INVISIBLE keeps the bottom slot's space in the layout, so the top card keeps its
                // size.
                bottomView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
