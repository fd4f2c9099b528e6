package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.DailyRewards;

/**
 * Listener that sends the daily login claim command.
 *
 */
public class DailyRewardClickListener implements View.OnClickListener {
    public final DailyRewardPopup parent;
    public final Context context;
    public final DailyRewards rewards;

    public DailyRewardClickListener(DailyRewardPopup parent, Context context, DailyRewards rewards) {
        this.parent = parent;
        this.context = context;
        this.rewards = rewards;
    }

    @Override
    public void onClick(View view) {
        // Show the waitDialog while we wait for server data.
        WaitDialog.show(context);

        // Create the Command call.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        // Synchronous claim command whose response goes to DailyLoginProtocol with this listener.
        // The command holds only a weak reference to the context. The wait dialog shown above is
        // not closed here.
        Command command = new Command(contextRef, "claim", "dailylogin.dailylogin", null,
                Command.SYNCHRONOUS, null, new DailyLoginProtocol(this));

    }

}
