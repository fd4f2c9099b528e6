/*
 * On click, opens one ReferralRecruitRewardDialog for every reward in the host adapter's rewards,
 * in order, using the clicked view's context; an empty collection opens none.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.referral.command.data.InvitationReward;

public class InvitationRewardClickListener implements View.OnClickListener {

    public final WelcomeRewardAdapter host;

    public InvitationRewardClickListener(WelcomeRewardAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        for(InvitationReward item : host.rewards) {
            ReferralRecruitRewardDialog.create(v.getContext(), item).show();
        }
    }
}
