/*
 * Summons a given raid boss by sending its id to the summon_boss method. The command has no
 * progress presenter. Its protocol only releases its own callback and calls the subclass hook, and
 * does not read the reply.
 */
package jp.talveren.rpgplus.game.activities.raidboss.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.raidboss.commandprotocol.RaidBossCommandProtocol;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.RaidBoss;

public class SummonRaidBossCommand extends RaidBossCommand {
    public final SummonRaidBossesCommandProtocol protocol;
    public final WeakReference<? extends Context> context;
    public final RaidBoss                         boss;

    /**
     * Uses the no-argument base constructor, so execute acquires nothing; the protocol is built
     * with null as its second argument.
     */
    public SummonRaidBossCommand(WeakReference<? extends Context> context, SummonRaidBossesCommandProtocol protocol, RaidBoss boss) {
        this.context = context;
        this.protocol = protocol;
        this.boss = boss;
    }

    @Override
    public void execute() {
        super.execute();
        List<Object> arguments = new ArrayList<Object>();
        // Only the boss id is sent; the server identifies the boss from it.
        arguments.add(boss.mId);
        new Command(context, SUMMON_RAID_BOSS, SERVICE_NAME, arguments, protocol);
    }

    public static abstract class SummonRaidBossesCommandProtocol extends RaidBossCommandProtocol {
        public SummonRaidBossesCommandProtocol(Context context) {
            super(context, null);
        }

        @Override
        public final void onCommandSuccess(CommandResponse response) {
            if (callback != null) {
                callback.release();
            }
            onCommandSuccess();
        }
    }
}
