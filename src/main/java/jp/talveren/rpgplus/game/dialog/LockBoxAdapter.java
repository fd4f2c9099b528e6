/*
 * Supplies lockbox event items to a list view, one row per item. getView reuses a row's holder
 * through the view tag and starts a RowLoadTask for every row it returns. That task loads the
 * reward item from the database in the background, then binds the event item and its reward to the
 * holder. The list comes from setList, and the active event is read once, at construction.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.LockboxEventItem;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;

import unnamed.LockBoxViewHolder;

public class LockBoxAdapter
    extends BaseAdapter
{

    public LockBoxAdapter(Context context1)
    {
        context = context1;
        activeEvent = CCGameInformation.getInstance().mActiveLockboxEvent;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    }

    public int getCount()
    {
        int i;
        // A null list counts as empty.
        if (items == null)
        {
            i = 0;
        } else
        {
            i = items.size();
        }
        return i;
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        // Rows have no stable ids, so the position serves as the id.
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        LockBoxViewHolder holder;
        // A recycled view already carries the holder made at its first inflate, so the holder is
        // built once per view.
        if (view == null)
        {
            view = inflater.inflate(R.layout.lock_box_item, viewgroup, false);
            holder = new LockBoxViewHolder(this, view);
            view.setTag(holder);
        } else
        {
            holder = (LockBoxViewHolder)view.getTag();
        }
        (new RowLoadTask(this, RPGPlusApplication.getDatabaseAgent(), i, holder)).execute();
        return view;
    }

    public void setList(List<LockboxEventItem> list)
    {
        items = list;
    }

    private final Context context;
    public final LockboxEvent activeEvent;
    private final LayoutInflater inflater;
    List<LockboxEventItem> items;

    static class RowLoadTask extends DatabaseAgent.DatabaseTask
    {

        /**
         * The reward item is looked up by mRewardItemID through the adapter the agent hands in.
         */
        public void doInBackground(DatabaseAdapter databaseadapter)
        {
            // The item was taken from the list on the UI thread when the task was created.
            rewardItem = RPGPlusApplication.database().getItem(databaseadapter, lockboxItem.mRewardItemID);
        }

        public void onPostExecute()
        {
            // Both fields are set before this runs.
            holder.bind(lockboxItem, rewardItem);
        }

        final LockBoxAdapter adapter;
        Item rewardItem;
        LockboxEventItem lockboxItem;
        final LockBoxViewHolder holder;
        final int position;

        /**
         * Takes the position's item here, on the UI thread, so a later setList cannot change it
         * under the background read.
         */
        RowLoadTask(LockBoxAdapter lockboxadapter, DatabaseAgent databaseagent, int i, LockBoxViewHolder viewHolder)
        {
            // DatabaseTask is an inner class of DatabaseAgent
            databaseagent.super();
            adapter = lockboxadapter;
            position = i;
            holder = viewHolder;
            lockboxItem = (LockboxEventItem)adapter.items.get(position);
        }
    }
}
