package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of raid boss fights that announces each change: after every add, remove, set or clear it
 * sends a local broadcast whose action is the list's filter string, so screens listening for it
 * read the list again. Nothing is sent until a context is set.
 */
public class PersistentFightList<T> extends ArrayList<T> {
    public final String filterString;
    public Context context;

    public PersistentFightList(String filterString) {
        this.filterString = filterString;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void notifyChanged() {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(filterString));
        }
    }

    @Override
    public boolean add(T fight) {
        boolean changed = super.add(fight);
        notifyChanged();
        return changed;
    }

    @Override
    public void add(int index, T fight) {
        super.add(index, fight);
        notifyChanged();
    }

    @Override
    public boolean addAll(Collection<? extends T> fights) {
        boolean changed = super.addAll(fights);
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> fights) {
        boolean changed = super.addAll(index, fights);
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    @Override
    public T set(int index, T fight) {
        T previous = super.set(index, fight);
        notifyChanged();
        return previous;
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notifyChanged();
        return removed;
    }

    @Override
    public boolean remove(Object fight) {
        boolean changed = super.remove(fight);
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChanged();
    }
}
