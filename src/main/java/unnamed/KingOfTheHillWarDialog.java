/*
 * A modal dialog announcing a King of the Hill war, with the war duration set into its subtitle.
 * Close and okay share one listener. While the dialog is started, a local broadcast receiver
 * dismisses it when the war-started broadcast arrives; onStart registers the receiver and onStop
 * unregisters it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

/**
 * Dialog shown when a King of the Hill war is declared.
 */
public class KingOfTheHillWarDialog extends CenteredDialog {

    /**
     * Created once per dialog; unregistering needs this same instance, because
     * LocalBroadcastManager matches receivers by identity.
     */
    public final WarStartedReceiver warStartedReceiver;

    public KingOfTheHillWarDialog(final Context context) {
        super(ResourceIds.getLayout("king_of_the_hill_war_declared_dialog"), R.style.TransparentDialog, context,
              DialogFlag.MODAL);

        TextView guildMatchTextView = (TextView) findViewById(ResourceIds.getId("guild_will_be_matched_subtitle"));
        String warDurationText = KothEventState.getInstance().getWarDurationText();
        // The duration text fills the format argument of the localized subtitle string.
        guildMatchTextView.setText(context.getString(ResourceIds.getString("your_guild_will_be_matched_1"), warDurationText));

        View closeButton = findViewById(ResourceIds.getId("close_button"));
        View okayButton = findViewById(ResourceIds.getId("okay_button"));

        // One listener instance serves both buttons, so they behave the same.
        CloseButtonListener buttonListener = new CloseButtonListener(this);
        closeButton.setOnClickListener(buttonListener);
        okayButton.setOnClickListener(buttonListener);

        warStartedReceiver = new WarStartedReceiver();
    }

    /**
     * BroadcastReceiver that closes this window.
     */
    private class WarStartedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Dismisses the dialog when a "jp.talveren.kingofthehill.war_started" local broadcast
            // arrives.
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so broadcasts sent while the dialog is
        // stopped are not seen.
        LocalBroadcastManager.getInstance(getContext())
                             .registerReceiver(warStartedReceiver, new IntentFilter("jp.talveren.kingofthehill.war_started"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(warStartedReceiver);
    }
}
