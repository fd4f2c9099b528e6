/*
 * Shows the raid boss warning screen. It looks up the boss from the intent id, fills in the
 * portrait and the upper-cased name, and wires the information and close buttons. It also keeps a
 * close receiver registered from onCreate to onDestroy, so the shared close broadcast dismisses
 * it.
 */
package jp.talveren.rpgplus.game.activities.raidboss;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBoss;

import unnamed.CloseButtonListener;
import unnamed.ImagePaths;
import unnamed.RaidBossManager;
import unnamed.RaidBossStartClickListener;

public class RaidBossWarningActivity extends Activity {

    public static final String RAID_BOSS_BOSS_ID_EXTRA_NAME = "raidBossId";
    private final RaidBossCloseReceiver closeReceiver = new RaidBossCloseReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raid_boss_warning);

        final int raidBossId = getIntent().getIntExtra(RAID_BOSS_BOSS_ID_EXTRA_NAME, -1);
        RaidBoss boss = RaidBossManager.getInstance().getBoss(raidBossId);

        // With no matching boss, the portrait and name keep their layout contents, but the buttons
        // and receiver are still set up.
        if (boss != null) {
            RPGPlusAsyncImageView portraitView = (RPGPlusAsyncImageView) findViewById(R.id.portrait);
            TextView nameView = (TextView) findViewById(R.id.name);

            portraitView.loadImage(ImagePaths.raidBossImagePath(boss.mBossPortrait));
            // The no-argument toUpperCase uses the device's default locale.
            nameView.setText(boss.mName.toUpperCase());
        }

        // Add Click Listeners to Buttons
        findViewById(R.id.information_button).setOnClickListener(new RaidBossStartClickListener(this));
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));

        // Paired with the unregister in onDestroy, so the broadcast can close this screen at any
        // point while it exists.
        closeReceiver.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeReceiver.unregister(this);
    }
}
