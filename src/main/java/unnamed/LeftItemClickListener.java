package unnamed;

import android.view.View;

/**
 * Opens the details of the item in the left slot of a rival item row.
 */
public class LeftItemClickListener implements View.OnClickListener {
    public final RivalItemAdapter.RivalItemViewHolder viewHolder;

    public LeftItemClickListener(RivalItemAdapter.RivalItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        viewHolder.adapter.onRivalItemClick(viewHolder.leftItemView);
    }
}
