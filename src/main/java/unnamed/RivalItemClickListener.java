package unnamed;

import android.view.View;

/**
 * OnClickListener that forwards a click on a rival item row's right item to its adapter (the left
 * item has LeftItemClickListener, the middle one MiddleItemClickListener).
 */
public class RivalItemClickListener implements View.OnClickListener {
    public final RivalItemAdapter.RivalItemViewHolder viewHolder;

    public RivalItemClickListener(RivalItemAdapter.RivalItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Always passes the holder's rightItemView, whichever view was clicked.
        this.viewHolder.adapter.onRivalItemClick(this.viewHolder.rightItemView);
    }
}
