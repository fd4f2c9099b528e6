/*
 * Runs a player-versus-environment job from an Activity. applyPreResults computes rewards and
 * stores a JobActionResult before any command is sent. sendCommand then starts a SendCommandTask
 * that waits on a rewards future. The Activity is held only through a weak reference, and the
 * static accessors give helper classes access to it and to the command protocol.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.data.AbstractActionResult;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.job.PVEJobLogic;
import jp.talveren.rpgplus.util.NonBlockingFuture;

public class ActivityJobLogic extends PVEJobLogic {
    static {
        ActivityJobLogic.class.getSimpleName();
    }

    public final WeakReference<Context> contextRef;

    /**
     * This field is built during field initialization with this, so contextRef and affectedGoals
     * are still unset when JobPerformCallback receives the reference.
     */
    public final CommandProtocol commandProtocol = new JobPerformCallback(this);

    public ActivityJobLogic(Activity activity, ActivityJobQueue job) {
        super(activity, job);
        this.contextRef = new WeakReference<>(activity);
        this.affectedGoals = new HashSet<>();
    }

    public static WeakReference getContextRef(ActivityJobLogic logic) {
        return logic.contextRef;
    }

    public static CommandProtocol getCommandProtocol(ActivityJobLogic logic) {
        return logic.commandProtocol;
    }

    @Override
    public void sendCommand(JobData data, List<DatabaseRowRange> affectedGoals, AbstractActionResult result) {
        NonBlockingFuture checkRewardsFuture = this.requestRewards(result);

        // requireNonNull throws if requestRewards returned null. The task is only constructed
        // here, and this method keeps no reference to it.
        new SendCommandTask(this, Objects.requireNonNull(checkRewardsFuture), data, result);
    }

    @Override
    public AbstractActionResult extractResult(CommandResponse response) {
        return null;
    }

    @Override
    public JobActionResult applyPreResults(JobData data, List<DatabaseRowRange> modifiedGoals) {
        computeJobRewards(data, modifiedGoals);
        JobActionResult preResult = new JobActionResult(data);
        // The result is stored with setResult and also returned, so the caller gets the same
        // object that was stored.
        this.setResult(preResult);
        return preResult;
    }
}
