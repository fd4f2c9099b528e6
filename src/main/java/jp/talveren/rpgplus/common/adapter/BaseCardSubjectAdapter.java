/*
 * Holds the card subjects shown by a list adapter and serves them by position. It reports each
 * item's model id as its row id, and replaceItems swaps the whole list contents and refreshes
 * attached views.
 */
package jp.talveren.rpgplus.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * A base class for list adapters that display subject. Abstracts common code.
 */
public abstract class BaseCardSubjectAdapter<T extends CardSubject> extends BaseAdapter {

    public final List<T> items = new ArrayList<T>();

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the model's mId, so two items that share a model get the same id.
        return items.get(position).getModel().mId;
    }

    /**
     * Clears and refills the same list object, so the final field and outside references to items
     * stay valid.
     */
    public final void replaceItems(List<T> items){
        this.items.clear();
        this.items.addAll(items);
        // Without this call, attached list views keep drawing the old rows.
        notifyDataSetChanged();
    }
}
