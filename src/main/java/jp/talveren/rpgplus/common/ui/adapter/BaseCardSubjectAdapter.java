/*
 * Base list adapter that keeps its own copy of card subjects and uses each wrapped item's mId as
 * the row id; count and views are left to subclasses.
 */
package jp.talveren.rpgplus.common.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

public abstract class BaseCardSubjectAdapter<T extends CardSubject> extends BaseAdapter {
    public final List<T> items = new ArrayList<T>();

    /**
     * Clears before copying, so the list holds only the new items; a null argument throws after
     * the clear.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getItem().mId;
    }
}
