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
 * Simple adapter class designed to simply populate a layout with data from a CardSubject.
 * Accommodates recycling by using a populator derived from the layout
 */
public class CardSubjectAdapter2<T extends CardSubject> extends BaseCardSubjectAdapter<T> {
    public final LayoutInflater inflater;
    public final int layoutId;
    public final CardPopulatorFactory<T> populatorFactory;

    public CardSubjectAdapter2(Context context, int layoutResourceId, CardPopulatorFactory<T> populatorFactory) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutResourceId;
        this.populatorFactory = populatorFactory;
    }

    /**
     * Counts the items list kept by the base class.
     */
    @Override
    public int getCount() {
        return items.size();
         
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AbstractCardPopulator populator;

        // check to see if the view or row has been previously created
        if (row == null) {
            row = this.inflater.inflate(layoutId, parent, false);
            populator = populatorFactory.createCardPopulator(row);
            // store the card holder with the view.
            row.setTag(populator);
        } else {
            populator = (AbstractCardPopulator) row.getTag();
        }

        T object = items.get(position);

        // set the row data
        populator.populate(object);
        
        return row;
    }

}
