package unnamed;

import android.view.View;

/**
 * OnClickListener that forwards a rival item view click to its adapter: the holder's
 * leftItemView when built with a RivalListAdapter holder, its rightItemView when built with a
 * RivalItemAdapter holder.
 */
public class RivalItemClickListener implements View.OnClickListener {
    public final RivalListAdapter.RivalItemViewHolder owner;

    public final RivalItemAdapter.RivalItemViewHolder viewHolder;

    public RivalItemClickListener(RivalListAdapter.RivalItemViewHolder owner) {
        this.owner = owner;
        this.viewHolder = null;
    }

    public RivalItemClickListener(RivalItemAdapter.RivalItemViewHolder viewHolder) {
        this.owner = null;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        if (this.viewHolder != null) {
            // Always passes the holder's rightItemView, whichever view was clicked.
            this.viewHolder.adapter.onRivalItemClick(this.viewHolder.rightItemView);
            return;
        }
        // Always passes the holder's leftItemView, whichever view was tapped.
        owner.adapter.onRivalItemClick(owner.leftItemView);
    }
}
