package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Dialog to confirm upgrading a building
 */
public class PurchaseConfirmDialog extends CenteredDialog implements View.OnClickListener {

    public TextView mConstructTextView;
    public int mBuildingId;
    public int mLevel;
    public String mCommandName;
    public Context mContext;
    public CommandProtocol mCommandProtocol;

    /**
     * Constructs the Purchase confirmation dialog
     * @param context Context for resources
     * @param buildingId id of the building
     * @param level the level after the building
     * @param commandName the type of buy instantly to perform, upgrade_instantly or construct_instantly
     * @param protocol the protocol for sending the command
     */
    public PurchaseConfirmDialog(Context context, int buildingId, int level, String commandName, CommandProtocol protocol) {
        // The dialog is created modal and dims what is behind it.
        super(ResourceIds.getLayout("hood_upgrade_building_gold_confirmation"), ResourceIds.getStyle("Theme_Translucent_Dim"), context, DialogFlag.MODAL, DialogFlag.DIM_BEHIND);

        // Only these three views get this dialog as their click listener, so onClick only has to
        // tell OK apart from the two ways of closing.
        setClickListeners(ResourceIds.getId("upgrade_building_ok"), ResourceIds.getId("close_button"), ResourceIds.getId("upgrade_building_cancel"));
        mContext = context;
        mBuildingId = buildingId;
        mLevel = level;
        mCommandName = commandName;
        mCommandProtocol = protocol;
        mConstructTextView = (TextView) findViewById(ResourceIds.getId("confirm_cost_textview"));
        mConstructTextView.setText(String.format(mContext.getString(ResourceIds.getString("building_upgrade_gold")), mBuildingId));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (ResourceIds.getId("upgrade_building_ok") == id) {
            // The wait dialog is shown before this dialog is dismissed and before any command is
            // built.
            WaitDialog.show(mContext);
            this.dismiss();
            ArrayList<Object> params = null;
            String prefix = null;
            // Only the two instant commands are sent; the tutorial step is reported either way
            boolean isInstantCommand = true;
            // mCommandName must not be null, or equals throws here.
            if (mCommandName.equals("construct_instantly")) {
                // construct_instantly sends the level, then the building id, and uses the building
                // id as prefix. upgrade_instantly sends only the level and no prefix.
                params = Command.makeParams(mLevel, mBuildingId);
                prefix = "" + mBuildingId;
            } else if (mCommandName.equals("upgrade_instantly")) {
                params = Command.makeParams(mLevel);
            } else {
                isInstantCommand = false;
            }
            if (isInstantCommand) {
                new Command(new WeakReference<Context>(getContext()), mCommandName, "buildings.buildings", params, Command.SYNCHRONOUS, prefix, mCommandProtocol);
            }
            TutorialManager.INSTANCE.onStepCompleted(24, this);
        }
        else {
            // Close and cancel both just dismiss, and nothing is sent.
            this.dismiss();
        }
    }
}
