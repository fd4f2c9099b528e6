/*
 * Click handler bound to one rival row's view holder; it passes that holder's rivalItem to the
 * owning adapter's onRivalItemClick, whichever view was clicked.
 */
package unnamed;

import android.view.View;

public class RivalItemClickListener2 implements View.OnClickListener {
    public final RivalItemAdapter.RivalItemViewHolder owner;

    public RivalItemClickListener2(RivalItemAdapter.RivalItemViewHolder holder) {
                this.owner = holder;
        }

    @Override
    public void onClick(View v) {
                RivalItemAdapter adapter = owner.adapter;
                adapter.onRivalItemClick(owner.rivalItem);
        }
}
