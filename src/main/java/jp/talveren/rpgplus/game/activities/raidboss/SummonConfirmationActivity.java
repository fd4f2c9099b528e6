/*
 * Asks the player to confirm summoning a raid boss. It resolves the boss from the intent id, shows
 * its portrait and a question naming it, and binds the summon, close and cancel buttons. A close
 * receiver registered for the activity's lifetime lets the shared close broadcast finish this
 * screen as well.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBoss;

import unnamed.CloseButtonListener;
import unnamed.ImagePaths;
import unnamed.RaidBossManager;
import unnamed.SummonClickListener;

public class SummonConfirmationActivity extends Activity {

    public static final String RAID_BOSS_ID_EXTRA_NAME = "raidBossId";
    private final RaidBossCloseReceiver closeReceiver = new RaidBossCloseReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raid_boss_summon_confirmation);

        final int raidBossId = getIntent().getIntExtra(RAID_BOSS_ID_EXTRA_NAME, -1);
        final RaidBoss raidBoss = RaidBossManager.getInstance().getBoss(raidBossId);

        final RPGPlusAsyncImageView portraitView = (RPGPlusAsyncImageView)findViewById(R.id.portrait);
        final TextView questionView = (TextView)findViewById(R.id.summon_raid_boss_confirmation_question);

        portraitView.loadImage(ImagePaths.raidBossImagePath(raidBoss.mBossPortrait));
        // The boss name fills the single argument of the question format string.
        questionView.setText(getResources().getString(R.string.summon_raid_boss_confirmation_question, raidBoss.mName));

        // Add Click Listeners to Buttons
        final View closeButton = findViewById(R.id.close_button);
        final View summonButton = findViewById(R.id.summon_button);
        final View cancelButton = findViewById(R.id.cancel_button);
        // One listener instance is shared by the close and cancel buttons, so both buttons behave
        // the same.
        final CloseButtonListener closeButtonListener = new CloseButtonListener(new WeakReference<Activity>(this));
        closeButton.setOnClickListener(closeButtonListener);
        // The summon listener receives the resolved boss, so it acts on the same boss shown on
        // this screen.
        summonButton.setOnClickListener(new SummonClickListener(this, raidBoss));
        cancelButton.setOnClickListener(closeButtonListener);

        closeReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, pairing with the register call at the end of
        // onCreate.
        closeReceiver.unregister(this);
    }
}
