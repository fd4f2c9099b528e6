/*
 * On click, opens the World Domination reward dialogs for the event before the given campaign
 * result, passing on the three lists captured at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.data.WorldDominationCampaignResult;

public class CampaignResultClickListener implements View.OnClickListener {
    public final Context context;
    public final WorldDominationCampaignResult result;
    /**
     * The three lists are passed to showRewardDialogs unchanged and in constructor order.
     */
    public final List firstList;
    public final List secondList;
    public final List thirdList;

    public CampaignResultClickListener(final WorldDominationEndDialog dialog, final Context context,
            final WorldDominationCampaignResult result, final List first, final List second,
            final List third) {
        this.context = context;
        this.result = result;
        this.firstList = first;
        this.secondList = second;
        this.thirdList = third;
    }

    @Override
    public void onClick(View view) {
        // The event id comes from the result's previous event, not from the campaign result
        // itself.
        final int eventId = this.result.mPreviousEvent.mEventId;
        WorldDominationRewardDialog.showRewardDialogs(this.context, eventId, this.firstList,
                this.secondList, this.thirdList);
    }
}
