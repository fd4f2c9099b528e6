/*
 * Feeds battle result rows to a list view. Each row groups PvP items with a flag for the first
 * consumable and a count of items lost. getView reuses recycled row views and keeps a
 * BattleResultItemHolder in each view's tag; that holder then fills the row from the item at its
 * position. The holder receives the adapter itself, and contextOf gives it the adapter's context.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.PvpItem;

import unnamed.BattleResultItemHolder;

public class BattleResultItemsAdapter extends ArrayAdapter<BattleResultItemsAdapter.ItemRow> {

    private final Context context;

    public static Context contextOf(BattleResultItemsAdapter adapter) {
        return adapter.context;
    }

    public BattleResultItemsAdapter(Context context) {
        // The layout resource is 0 because getView inflates its own layout rather than using the
        // ArrayAdapter default row.
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        BattleResultItemHolder itemHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.battle_result_items_adapter, null);
            itemHolder = new BattleResultItemHolder(this, itemView);
            itemView.setTag(itemHolder);
        } else {
            itemView = convertView;
            // A recycled view carries the holder that was stored in its tag when the view was
            // first inflated.
            itemHolder = (BattleResultItemHolder) convertView.getTag();
        }
        itemHolder.bind(getItem(position));

        return itemView;
    }

    public static class ItemRow {

        final BattleResultItemsAdapter owner;

        public ArrayList<PvpItem> itemList;
        public boolean isFirstConsumable;
        public int itemsLost = 0;

        public ItemRow(final BattleResultItemsAdapter parent) {
            this.owner = parent;
            this.itemList = new ArrayList<PvpItem>();
            this.isFirstConsumable = false;
        }
    }
}
