package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * The referral screen's enter-ID button: sends the friend ID typed in the edit field to the
 * server to claim the invite code reward; the activity's ReferralRewardCallback shows the reward
 * or the reason it was refused. An empty field sends nothing.
 */
public class EnterIdClickListener extends ThrottleOnClickListener {
    public final ReferralConfirmActivity activity;

    public EnterIdClickListener(ReferralConfirmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void doOnClick(View v) {
        String friendId = ReferralConfirmActivity.getIdEditText(activity).getText().toString().trim();
        if (ReferralConfirmActivity.isNotEmpty(friendId)) {
            List<Object> params = new ArrayList<Object>();
            params.add(friendId);
            new Command(new WeakReference<Activity>(activity),
                    CommandProtocol.INVITATIONS_GET_INVITE_CODE_REWARD,
                    CommandProtocol.INVITATIONS_SERVICE,
                    params,
                    activity.new ReferralRewardCallback(this));
        }
    }
}
