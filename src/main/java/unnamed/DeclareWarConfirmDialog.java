/*
 * Confirmation dialog for declaring war in world domination. The constructor disables touches on
 * the activity, wires close and cancel to one CloseButtonListener and confirm to a
 * DeclareWarListener. It then shows a message built from a formatted minute count. Static getters
 * expose the activity, that formatted text and the DeclareWarCallback command protocol to other
 * classes.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class DeclareWarConfirmDialog extends ImmersiveDialog {

    public static final String TAG = "qQ";

    public final String targetName;
    public final WorldDominationMainActivity activity;
    /**
     * Created with the field initializers, so it exists before the constructor body wires the
     * buttons.
     */
    public final CommandProtocol commandProtocol = new DeclareWarCallback(this);

    public DeclareWarConfirmDialog(Context context, WorldDominationMainActivity activity, int targetMinutesRemaining) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.world_domination_declare_war_confirm);

        // targetName holds the formatted minutes, not a name. It fills the body string and is what
        // getTargetName returns.
        targetName = FormatUtils.formatMinutes(targetMinutesRemaining);
        this.activity = activity;
        // Nothing in this class turns touches back on.
        activity.disableTouches();

        CloseButtonListener closeButtonListener = new CloseButtonListener(this);
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, closeButtonListener, R.id.cancel_button, closeButtonListener);
        findViewById(R.id.confirm_button).setOnClickListener(new DeclareWarListener(this, context));

        TextView description = (TextView) findViewById(R.id.declare_war_message_textview);
        description.setText(context.getString(R.string.wd_declare_war_body, targetName));
    }

    public static WorldDominationMainActivity getActivity(DeclareWarConfirmDialog dialog) {
        return dialog.activity;
    }

    public static String getTargetName(DeclareWarConfirmDialog dialog) {
        return dialog.targetName;
    }

    public static CommandProtocol getCommandProtocol(DeclareWarConfirmDialog dialog) {
        return dialog.commandProtocol;
    }
}
