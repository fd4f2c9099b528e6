package unnamed;

import android.view.View;

/**
 * SelectItemsActivity's recall button: the chosen units go back to the army list.
 */
public class DeployButtonClickListener implements View.OnClickListener {

    public final ItemSelectAdapter deployAdapter;

    public DeployButtonClickListener(ItemSelectAdapter deployAdapter) {
        this.deployAdapter = deployAdapter;
    }

    @Override
    public void onClick(View v) {
        deployAdapter.recallAll();
    }
}
