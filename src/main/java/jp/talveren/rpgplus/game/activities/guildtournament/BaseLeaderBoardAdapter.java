/*
 * Base list adapter for leaderboards over a list of entries. Subclasses decide which entry is the
 * current player (isYou), give each entry's rank and build the row views. A null list counts as
 * zero rows, and item ids are the row positions.
 */
package jp.talveren.rpgplus.game.activities.guildtournament;

import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public abstract class BaseLeaderBoardAdapter<T> extends BaseAdapter {
    public final List<T> items;

    public BaseLeaderBoardAdapter(List<T> items) {
        this.items = items;
    }

    public abstract boolean isYou(T entry);

    public abstract int getRank(T entry);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static abstract class LeaderViewHolder {
        public TextView textView;
    }
}
