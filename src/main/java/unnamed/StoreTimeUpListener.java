/*
 * When the limited store's timer runs out, dismisses the fragment's buy dialog if one exists and
 * asks the host StoreBuildingActivity to reload its building info, passing true.
 */
package unnamed;

import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.uilib.text.TimerTextView;

public class StoreTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final LimitedStoreFragment fragment;

    public StoreTimeUpListener(LimitedStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTimeUp() {
        // With no dialog open only the reload happens; the host must be a StoreBuildingActivity or
        // the cast throws.
        if (LimitedStoreFragment.getBuyDialog(this.fragment) != null) {
            LimitedStoreFragment.getBuyDialog(this.fragment).dismiss();
        }
        ((StoreBuildingActivity) this.fragment.getActivity()).loadBuildingInfo(true);
    }
}
