/*
 * Throttled click handler that opens the tier packs screen from the owning add-funds adapter's
 * activity, passing null as the second argument to createIntent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.activity.TierPacksActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class TierPacksClickListener extends ThrottleOnClickListener {

    public final AddFundsAdapter owner;

    public TierPacksClickListener(AddFundsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void doOnClick(View view) {
        Intent intent = TierPacksActivity.createIntent(owner.activity, null);
        owner.activity.startActivity(intent);
    }
}
