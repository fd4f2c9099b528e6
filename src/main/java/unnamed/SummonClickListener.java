/*
 * Summons a raid boss from the confirmation screen. A click runs SummonRaidBossCommand with a weak
 * reference to the clicked view's context and an inner protocol, removes the summon button's
 * listener and shows a wait dialog. On error the protocol closes the dialog after the base
 * handling. On success it closes the dialog, finishes the activity and opens the warning screen
 * for the boss.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossWarningActivity;
import jp.talveren.rpgplus.game.activities.raidboss.SummonConfirmationActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.SummonRaidBossCommand;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class SummonClickListener extends ThrottleOnClickListener {

    public final RaidBoss boss;
    public final SummonConfirmationActivity activity;

    public SummonClickListener(SummonConfirmationActivity activity, RaidBoss boss) {
        super();
        this.activity = activity;
        this.boss = boss;
    }

    @Override
    public void doOnClick(View view) {
        Context context = view.getContext();
        SummonProtocol protocol = new SummonProtocol(context);
        new SummonRaidBossCommand(new WeakReference<Context>(context), protocol, boss).execute();
        // Clearing the listener stops further clicks from sending another summon while the command
        // runs.
        activity.findViewById(R.id.summon_button).setOnClickListener(null);
        WaitDialog.show(activity);
    }

    class SummonProtocol extends SummonRaidBossCommand.SummonRaidBossesCommandProtocol {
        public SummonProtocol(Context context) {
            super(context);
        }

        @Override
        public void onCommandError(CommandResponse response, String title, String message) {
            super.onCommandError(response, title, message);
            WaitDialog.close();
        }

        @Override
        public void onCommandSuccess() {
            WaitDialog.close();
            SummonClickListener.this.activity.finish();

            Intent intent = new Intent(SummonClickListener.this.activity, RaidBossWarningActivity.class);
            // The warning screen gets the boss id under the raidBossId extra.
            intent.putExtra("raidBossId", boss.mBossId);
            activity.startActivityForResult(intent, 1338);
        }
    }
}
