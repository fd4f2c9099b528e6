package unnamed;

import android.view.View;

public class RivalItemClickListener implements View.OnClickListener {
    public final RivalListAdapter.RivalItemViewHolder owner;

    public RivalItemClickListener(RivalListAdapter.RivalItemViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Always passes the holder's leftItemView, whichever view was tapped.
        owner.adapter.onRivalItemClick(owner.leftItemView);
    }
}
