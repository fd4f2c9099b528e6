/*
 * On click, opens a FreeRefreshDialog. It uses the owner task's context plus the store fragment's
 * building refresh value, building level and store name, all read at click time.
 */
package unnamed;

import android.view.View;

public class StoreRefreshClickListener implements View.OnClickListener {

    public final StoreLoadTask owner;

    public StoreRefreshClickListener(StoreLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FreeRefreshDialog refreshDialog = new FreeRefreshDialog(owner.context, LimitedStoreFragment.getStoreBuilding(owner.storeFragment).randomStoreRefresh, LimitedStoreFragment.getBuildingLevel(owner.storeFragment), LimitedStoreFragment.getStoreName(owner.storeFragment));
        refreshDialog.show();
    }
}
