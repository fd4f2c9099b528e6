/*
 * Throttled click handler that starts a raid boss battle: it stores the chosen entry on the
 * RaidBossManager singleton, then opens RaidBossBattleActivity for this boss with request code
 * 600, so the fragment's host activity receives the result.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class RaidBossBattleClickListener extends ThrottleOnClickListener {
    public final RaidBossSelectFragment.ActiveFightAdapter owner;
    public final RaidBossEntry guildBattle;
    public final RaidBoss boss;

    public RaidBossBattleClickListener(RaidBossSelectFragment.ActiveFightAdapter owner, RaidBossEntry guildBattle, RaidBoss boss) {
        this.owner = owner;
        this.guildBattle = guildBattle;
        this.boss = boss;
    }

    @Override
    public void doOnClick(View v) {
        RaidBossEntry theEntry = guildBattle;
        // The entry travels through the singleton and is set before the activity starts; the
        // intent itself carries only the boss id.
        RaidBossManager.getInstance().jpEntry = theEntry;
        // The fragment must be attached, since getActivity returns null otherwise.
        FragmentActivity activity = owner.fragment.getActivity();
        Intent intent = new Intent(activity, RaidBossBattleActivity.class);
        intent.putExtra("raidBossIdBattle", boss.mBossId);
        activity.startActivityForResult(intent, 600);
    }
}
