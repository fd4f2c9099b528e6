package unnamed;

import android.view.View;

/**
 * OnClickListener that forwards a rival item view click to its adapter.
 */
public class RivalItemClickListener implements View.OnClickListener {
    public final RivalItemAdapter.RivalItemViewHolder viewHolder;

    public RivalItemClickListener(RivalItemAdapter.RivalItemViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick (View v) {
            // Always passes the holder's rightItemView, whichever view was clicked.
            this.viewHolder.adapter.onRivalItemClick(this.viewHolder.rightItemView);
    }
}
