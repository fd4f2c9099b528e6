/*
 * Offers the player ways to earn currency: one button plays an AdColony value-for-currency video,
 * another opens the Tapjoy offer wall, and a third closes the activity. The activity registers
 * itself as the AdColony reward listener and passes itself to each ad. AdColony then calls back
 * into it to pause background music when an ad starts, resume it when the attempt ends, and report
 * the reward. A successful reward is shown in an OfferRewardDialog before a PlayerSyncCommand is
 * built. onPause and onResume forward the activity lifecycle to AdColony.
 */
package jp.talveren.rpgplus.game.activities.offers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.tapjoy.TapjoyConnect;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.PlayerSyncCommand;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.rpgplus.util.OfferUtil;

public class OfferActivity extends CCActivity implements AdColonyAdListener, AdColonyV4VCListener {
    public static final String ADCOLONY = "adcolony_android";

    public static final String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";

    public static final String ADCOLONY_ZONE = "YOUR_ADCOLONY_ZONE_ID";

    /**
     * Skipping this when sIsBGMusicDisabled is set keeps an ad from restarting music that the
     * player turned off.
     */
    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // Resume the background music once the ad attempt is over.
        if (!CCMediaService.sIsBGMusicDisabled) {
            CCMediaService.playBackgroundMusic();
        }
    }
    
    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        // Pause the background music while the ad plays.
        if (!CCMediaService.sIsBGMusicDisabled) {
            CCMediaService.pauseBackgroundMusic();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_video_offer);

        // Registering here, before the button can start any ad, lets onAdColonyV4VCReward receive
        // rewards for videos played from this screen.
        AdColony.addV4VCListener(this);

        // Play a virtual currency ad through AdColony, or tell the player
        // that no more views are available.
        final Button adColonyVideoButton = (Button) findViewById(R.id.interactive_video_ad_button);
        adColonyVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdColonyV4VCAd ad = new AdColonyV4VCAd(ADCOLONY_ZONE).withListener(OfferActivity.this).withConfirmationDialog();

                // When the zone reports 0 available views, DailyCapDialog is shown instead of the
                // ad; any positive count plays it.
                if (ad.getAvailableViews() > 0) {
                    ad.withListener(OfferActivity.this).show();
                } else {
                    DailyCapDialog dailyCapDialog = new DailyCapDialog(OfferActivity.this);
                    dailyCapDialog.show();
                }
            }
        });

        final Button claimButton = (Button) findViewById(R.id.claim_button);
        claimButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OfferActivity.this.finish();
            }

        });

        // Open the Tapjoy offer wall
        final Button tapjoyButton = (Button) findViewById(R.id.tapjoy_button);

        tapjoyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Game.preferences().contains("offerWall")) {
                    // Math.random() is in [0, 1), so (int) (Math.random() * 2) is 0 or 1. A stored
                    // value above 2, say 5, is replaced by a fresh 0 or 1, while a stored 0, 1 or
                    // 2 is kept. The random default is never returned here because the key is
                    // known to exist.
                    if (Game.preferences().getInt("offerWall", (int) (Math.random() * 2)) > 2) {
                        int offerWall = (int) (Math.random() * 2);
                        Game.preferences().startEdit().putInt("offerWall", offerWall).commit();
                    }
                } else {
                    int offerWall = (int) (Math.random() * 2);
                    Game.preferences().startEdit().putInt("offerWall", offerWall).commit();
                }
                // This is committed before the try block, so the flag is stored even when the
                // Tapjoy calls below throw.
                Game.preferences().startEdit().putBoolean("preventFinishingApp", true).commit();

                try{
                    TapjoyConnect.getTapjoyConnectInstance().setUserID(CCGameInformation.getInstance().mActivePlayer.getPlayerID());
                    TapjoyConnect.getTapjoyConnectInstance().showOffers();
                  } catch (Throwable th){
                      OfferUtil.offerExceptionHandler(th, "addfunds", "tapjoy");
                  }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // AdColony is paused and resumed together with the activity, so its state follows whether
        // this screen is in the foreground.
        AdColony.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdColony.resume(this);
    }
    
    @Override
    public void onAdColonyV4VCReward(final AdColonyV4VCReward reward) {
        // Show the awarded amount to the player.
        if (reward.success()) {
            // Only a successful reward is shown. reward.amount() becomes the number in the dialog,
            // and then a PlayerSyncCommand is constructed without keeping the object.
            OfferRewardDialog offerDialog = new OfferRewardDialog(this, reward.amount());
            offerDialog.show();

            // sync up player info
            new PlayerSyncCommand();
        }
    }
}
