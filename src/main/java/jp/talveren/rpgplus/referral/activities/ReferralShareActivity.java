package jp.talveren.rpgplus.referral.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;

import unnamed.CloseButtonListener;
import unnamed.EmailShareClickListener;
import unnamed.ShareFacebookClickListener;
import unnamed.SmsShareClickListener;

/**
 * Display various ways to submit a referral. This version includes SMS, email, and Facebook.
 * 
 */
public class ReferralShareActivity extends FacebookReferralCCActivity
{
    // Click listener for the Facebook button
    public final View.OnClickListener facebookListener = new ShareFacebookClickListener(this);

    public ReferralShareActivity()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run first so the Facebook lifecycle helper exists before the buttons
        // can use it.
        super.onCreate(savedInstanceState);

        // Set the layout and fetch views
        this.setContentView(R.layout.referral_promo_dialog);
        // The layout must contain each of these IDs, or setOnClickListener fails with a
        // NullPointerException.
        View facebookButton = this.findViewById(R.id.facebook_button);
        View smsButton = this.findViewById(R.id.sms_button);
        View emailButton = this.findViewById(R.id.email_button);

        // Set on click listeners for buttons
        smsButton.setOnClickListener(new SmsShareClickListener());
        emailButton.setOnClickListener(new EmailShareClickListener());
        facebookButton.setOnClickListener(this.facebookListener);

        // Set close button listener to dismiss activity
        this.findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

}
