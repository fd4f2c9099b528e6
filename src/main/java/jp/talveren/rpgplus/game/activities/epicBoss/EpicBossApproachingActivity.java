/*
 * Shows a warning before an epic boss fight and plays the attack notification sound. A hard core
 * boss gets the hard core warning image with the title and body hidden; any other boss gets the
 * regular image with the title and body fading in. A Handler posts BossWarningDismissRunnable
 * after a delay. Pressing back runs it at once instead, and onDestroy withdraws it so it cannot
 * run after the screen is gone.
 */
package jp.talveren.rpgplus.game.activities.epicBoss;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.image.ResampleImageView;

import unnamed.BossWarningDismissRunnable;
import unnamed.GameServices;
import unnamed.GameDataManager;
import unnamed.SoundEffectKey;
import unnamed.SoundHelper;

public class EpicBossApproachingActivity extends CCActivity {
    public Runnable dismissRunnable;
    public Handler mHandler;

    @Override
    public void onBackPressed() {
        // Removing the delayed post before posting again queues the runnable once, so it does not
        // also fire when the delay ends. Back is ignored until onCreate has set both fields,
        // because super.onBackPressed is never called.
        if (this.mHandler != null && this.dismissRunnable != null) {
            this.mHandler.removeCallbacks(this.dismissRunnable);
            this.mHandler.post(this.dismissRunnable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epic_boss_approaching);
        SoundHelper soundHelper = GameServices.getDataStore();
        soundHelper.soundManager.play(SoundEffectKey.ATTACK_NOTIFICATION);
        ResampleImageView epicImage = (ResampleImageView) findViewById(R.id.epic_boss_approaching_imageview);
        View epicTitle = findViewById(R.id.epic_boss_approaching_titletext);
        View epicMessage = findViewById(R.id.epic_boss_approaching_bodytext);
        Animation fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Reads the shared boss state, so GameDataManager must already hold a boss when this
        // screen opens.
        if (GameDataManager.INSTANCE.epicBoss.isHardCoreBoss) {
            epicImage.setDrawableId(R.drawable.dialog_hardcoreboss_warning);
            epicTitle.setVisibility(View.INVISIBLE);
            epicMessage.setVisibility(View.INVISIBLE);
        } else {
            epicImage.setDrawableId(R.drawable.dialog_epic_boss_warning);
            epicTitle.setVisibility(View.VISIBLE);
            epicMessage.setVisibility(View.VISIBLE);
            epicTitle.startAnimation(fadeAnimation);
            epicMessage.startAnimation(fadeAnimation);
        }

        // The same Animation object drives every view that fades in.
        epicImage.startAnimation(fadeAnimation);
        this.mHandler = new Handler();
        this.dismissRunnable = new BossWarningDismissRunnable(this);
        // The warning closes itself after five seconds
        this.mHandler.postDelayed(this.dismissRunnable, 5000L);
    }

    @Override
    public void onDestroy() {
        if (this.mHandler != null && this.dismissRunnable != null) {
            this.mHandler.removeCallbacks(this.dismissRunnable);
        }
        super.onDestroy();
    }
}
