/*
 * Shows an offers screen with a video-offers button and an offer-wall button, both disabled at
 * creation and enabled only once two asynchronous checks report back. onCreate starts a SponsorPay
 * brand-engage request whose listener callbacks lead into onSponsorPayChecked, while a consumer on
 * the game data future decides the offer-wall button. Each check sets its own done flag and then
 * calls notifyIfReady, which tells OfferTracker only after both flags are set, in whichever order
 * the checks finish. Either button acts on a click only when player state is loaded and the player
 * ID is not blank.
 */
package jp.talveren.rpgplus.game.offers;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;
import com.tapjoy.TapjoyConnect;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.rpgplus.util.OfferUtil;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.GameDataManager;
import unnamed.OfferConfig;
import unnamed.OfferTracker;
import unnamed.AllianceArmyModel;

public class OfferActivity extends CCActivity implements SPBrandEngageRequestListener {
    
    private static final String logTag = OfferActivity.class.getSimpleName();
    public static final String SPONSORTPAY_TOKEN = "YOUR_SPONSORPAY_TOKEN";
    public static final String SPONSORPAY_APP_ID = "YOUR_SPONSORPAY_APP_ID";
    
    /**
     * Request code used when launching the SponsorPay offer activity
     */
    public static final int SPONSORPAY_OFFERWALL_REQUEST_CODE = 42;
    
    private Intent offersIntent = null;
    private StyleableButton videoOffersButton = null;
    StyleableButton offersButton = null;
    private boolean sponsorPayDone = false;
    boolean futureDone = false;
    
    /**
     * The virtual currency server callbacks only log the error message or the coin delta; they
     * change no state of this screen.
     */
    private final SPCurrencyServerListener mCurrencyListener = new SPCurrencyServerListener() {
        @Override
        public final void onSPCurrencyServerError(SPCurrencyServerErrorResponse error) {
            Log.e(logTag, "VCS error received - " + error.getErrorMessage());
        }
        @Override
        public final void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse delta) {
            Log.d(logTag, "VCS coins received - " + Double.toString(delta.getDeltaOfCoins()));
        }
    };
    
    /**
     * Returns false both when the SDK reports that it did not start and when it throws, so
     * onCreate can mark the SponsorPay check as done with no offers; when it returns true, the
     * outcome arrives later through one of the onSPBrandEngage callbacks below.
     */
    private boolean startSponsorPay() {
        boolean started = false;
        try {
            started = SponsorPayPublisher.getIntentForMBEActivity(this, this, mCurrencyListener);
        } catch (Exception e) {
            Log.w(logTag, "SponsorPlay Failed to Start!");
            e.printStackTrace();
            // Swallow, started properly defaults to false in this case
        }
        return(started);
    }

    @Override
    public void onSPBrandEngageError(String message) {
        Log.w(logTag, "SponsorPay Error: " + message);
        // Skipped once the activity is finishing, so no button or view of a closing screen is
        // touched.
        if (!isFinishing()) {onSponsorPayChecked(false);}
    }

    @Override
    public void onSPBrandEngageOffersAvailable(Intent intent) {
        // Only a non-null intent is stored and counts as success; the stored intent is what the
        // video-offers button launches later.
        if (intent != null) {
            offersIntent = intent;
            onSponsorPayChecked(true);
        } // Else don't show anything
    }

    @Override
    public void onSPBrandEngageOffersNotAvailable() {
        Log.w(logTag, "SponsorPay - No Offers Avaialable...");
        if (!isFinishing()) {onSponsorPayChecked(false);}
    }
    
    /**
     * Both flags must be true, and both completion paths call this, so the second check to finish
     * triggers the notification.
     */
    final void notifyIfReady() {
        if (sponsorPayDone && futureDone) {
           OfferTracker.notifyReady();
        }
    }
    
    private void onSponsorPayChecked(boolean success) {
        sponsorPayDone = true;
        // Success alone is not enough: if SponsorPay found offers but OfferConfig has video offers
        // disabled, the button stays disabled and the cap text is shown.
        if (success && OfferConfig.isVideoOffersEnabled()) {
            setVideoOffersEnabled(true);
        } else {
            setVideoOffersEnabled(false);
        }
        notifyIfReady();
    }
    
    private void setVideoOffersEnabled(boolean enabled) {
        ViewUtil.enableView(videoOffersButton, enabled);
        // The cap text view is visible exactly when the video-offers button is disabled.
        findViewById(R.id.offer_cap_tv).setVisibility(enabled ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.offer);
        
        videoOffersButton = (StyleableButton) findViewById(R.id.video_offers_button);
        offersButton = (StyleableButton) findViewById(R.id.offers_button);
        
        // Disabled until SponsorPay and the Future report whether offers are available.
        ViewUtil.enableView(videoOffersButton, false);
        ViewUtil.enableView(offersButton, false);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // The view lookups can return null, so a listener is attached only to a button that was
        // found.
        if (videoOffersButton != null) {
            videoOffersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AllianceArmyModel data = GameDataManager.INSTANCE.playerState;
                    // Needs the intent stored by onSPBrandEngageOffersAvailable and a non-blank
                    // player ID; otherwise the click does nothing.
                    if (offersIntent != null && data != null && data.player.mPlayerID.trim().length() > 0) {
                        startActivityForResult(offersIntent, SPONSORPAY_OFFERWALL_REQUEST_CODE);
                        finish();
                    }
                }
            });
        }
        if (offersButton != null) {
            offersButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    AllianceArmyModel data = GameDataManager.INSTANCE.playerState;
                    if (data != null && data.player.mPlayerID.trim().length() > 0) {
                        try {
                            // The Tapjoy user ID is set to the player ID before the offers are
                            // shown; any Throwable from either call goes to OfferUtil with the
                            // "addfunds" and "tapjoy" labels.
                            TapjoyConnect.getTapjoyConnectInstance().setUserID(data.player.mPlayerID);
                            TapjoyConnect.getTapjoyConnectInstance().showOffers();
                        } catch (Throwable e) {
                            OfferUtil.offerExceptionHandler(e, "addfunds", "tapjoy");
                        }
                    }
                }
            });
        }
        // Registered before either check is started, so a notifyReady triggered by either check
        // comes after registration.
        OfferTracker.register(this);
        
        // Update whether the Tapjoy offers button should be enabled.
        GameDataManager.INSTANCE.gameDataFuture.new PostConsumer("Offer activity") {
            @Override 
            public final void consume(Boolean resultObj) {
                // The future's Boolean result, together with OfferConfig.isOffersEnabled(),
                // decides whether the offer-wall button becomes usable.
                Boolean status = (Boolean) resultObj;
                futureDone = true;
                futureDone = true;
                // Reset to disabled first, so the button ends enabled only when offers are enabled
                // in config and the status is true.
                ViewUtil.enableView(offersButton, false);
                if (OfferConfig.isOffersEnabled() && status) {
                    ViewUtil.enableView(offersButton, true);
                }
                notifyIfReady();
            }
        };
        
        // When SponsorPay cannot start, the check is completed at once as failed, so notifyIfReady
        // can still fire once the future is done.
        if (!startSponsorPay()) {
            onSponsorPayChecked(false);
        }
    }
}
