package unnamed;

import android.view.View;

/**
 * Forwards a click on the middle of a rival's three item slots to the adapter.
 */
public class MiddleItemClickListener implements View.OnClickListener {
    public final RivalItemAdapter.RivalItemViewHolder viewHolder;

    public MiddleItemClickListener(RivalItemAdapter.RivalItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        viewHolder.adapter.onRivalItemClick(viewHolder.middleItemView);
    }
}
