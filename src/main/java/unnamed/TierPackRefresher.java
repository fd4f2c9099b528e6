package unnamed;

import jp.talveren.rpgplus.tierpack.MWTierPacksActivity;

/**
 * Refreshes the tier packs screen and sets up the action button's state.
 */
public class TierPackRefresher implements Runnable {
    public final MWTierPacksActivity activity;

    /**
     * @param activity the tier packs screen to refresh.
     */
    public TierPackRefresher(MWTierPacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final MWTierPacksActivity activity = this.activity;

        // The action button is enabled only while the purchased tier's pack reports that it is
        // purchasable.
        MWTierPacksActivity.getPurchaseHelper(activity).updateTabTitles();
        
        if (MWTierPacksActivity.getPurchasedTier(activity).tierPack.isPurchasable()) {
            activity.actionButton.enable();
        } else {
            activity.actionButton.disable();
        }
    }
}
