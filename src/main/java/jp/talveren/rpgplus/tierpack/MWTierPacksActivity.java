package jp.talveren.rpgplus.tierpack;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.activity.IAPActivity;
import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.LocalizedPriceInfo;
import unnamed.ResourceIds;
import unnamed.TierPackManagerImpl;
import unnamed.TierPackRefresher;
import unnamed.TierPackTabsFragment;
import unnamed.TierRewardsView;

/**
 * Class to show tier packs to the user
 *
 */
public class MWTierPacksActivity extends IAPActivity {

    public static String TIER_EVENT_ID_EXTRA = "TierEventId";
    public TierPackManagerImpl tierManager;
    public CustomTextView titleTextView;
    public TierPackEventsTabbedFragment eventsFragment;
    public TierPackTabsFragment purchaseHelper;
    public TierWrapper purchasedTier;
    public StyleableButton actionButton;

    public static TierPackTabsFragment getPurchaseHelper(MWTierPacksActivity activity) {
        return activity.purchaseHelper;
    }

    public static TierWrapper getPurchasedTier(MWTierPacksActivity activity) {
        return activity.purchasedTier;
    }

    /**
     * Get the selected item in the fragment
     */
    @Override
    public LocalizedPriceInfo getSelectedItem(View view) {
        TierPack tier = purchaseHelper.getSelectedTier();
        if (tier != null) {
            return GameServices.getProductById(tier.androidCommerceProductObjectId);
        }

        return null;
    }

    /**
     * When this activity is first created
     *
     * @param savedInstanceState instance information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tierManager = GameDataManager.INSTANCE.tierPackState;
        setContentView(ResourceIds.getLayout("tier_packs"));
        // The layout is shared with TierPacksActivity, whose tier views this screen doesn't use.
        findViewById(ResourceIds.getId("tier_packs_tier_layout")).setVisibility(View.GONE);

        eventsFragment = (TierPackEventsTabbedFragment)getSupportFragmentManager().findFragmentById(R.id.tier_pack_event_fragment);
        titleTextView = (CustomTextView)findViewById(R.id.title_textview);
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(closeClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        int eventIdExtra = getIntent().getIntExtra(TIER_EVENT_ID_EXTRA, 0);
        if (eventIdExtra != 0) {
            eventsFragment.tabHost.setCurrentTabByTag(String.valueOf(eventIdExtra));
        }
    }
    @Override
    public void purchaseComplete(String sku) {
        // find the tier whose product matches the purchased sku, or null if none does
        TierWrapper tier = null;
        for (Map.Entry<Integer, TierWrapper> entry : tierManager.tiers.entrySet()) {
            tier = entry.getValue();
            LocalizedPriceInfo productInfo = GameServices.getProductById(tier.tierPack.androidCommerceProductObjectId);
            if (productInfo != null && productInfo.productInfo.mProductId.equals(sku)) {
                break;
            } else {
                tier = null;
            }
        }

        purchasedTier = tier;
        tierManager.purchased(purchasedTier);
        if (!isFinishing()) {
            runOnUiThread(new TierPackRefresher(this));
        }
    }

    @Override
    public void redeemComplete(String productID) {
        super.redeemComplete(productID);
        TierRewardsView rewardsView = new TierRewardsView(this, purchasedTier);
        rewardsView.show();
    }

    /**
     * Create an intent to launch this activity
     * @param context activity launching this one
     * @param crateEventId tier event to show, or 0 for none
     * @return intent for this activity (for the given tier event if non-zero)
     */
    public static Intent createIntent(Activity context, int crateEventId) {
        Intent intent = new Intent(context, MWTierPacksActivity.class);
        if (crateEventId != 0) {
            intent.putExtra(TIER_EVENT_ID_EXTRA, crateEventId);
        }
        return intent;
    }

    public void setActionButton(StyleableButton actionButton) {
        this.actionButton = actionButton;
        this.actionButton.setOnClickListener(closeClickListener);
    }

    public void setPurchaseHelper(TierPackTabsFragment purchaseHelper) {
        this.purchaseHelper = purchaseHelper;
    }
}
