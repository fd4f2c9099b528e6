package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Click listener that sends a referral request for the referrer id entered in the activity.
 */
public class ReferralConfirmClickListener2 extends ThrottleOnClickListener {
    public final ReferralConfirmActivity activity;

    public ReferralConfirmClickListener2(ReferralConfirmActivity activity) {
        super();
        this.activity = activity;
    }

	/**
	 * Sends a referral request when the entered referrer id passes the activity's check.
     * 
     * @param v The view that is passed to this method when an event is fired.
	 */
	@Override
	public void doOnClick(View v) {
		// The id is read from the edit text on each click.
		String referrerId = ReferralConfirmActivity.getIdEditText(activity).getText().toString();

		// If the id fails the activity's check, the click does nothing.
		if  (ReferralConfirmActivity.isNotEmpty(referrerId)) {
            // The context is held through a WeakReference, which does not keep it from being
            // collected. The reward callback is an inner instance of this activity.
            new ReferralRequestTask(new WeakReference<Context>(v.getContext()), referrerId,
                    this.activity.new ReferralRewardCallback());

		}
	}
}
