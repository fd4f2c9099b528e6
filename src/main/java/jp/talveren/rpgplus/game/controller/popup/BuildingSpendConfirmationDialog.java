/*
 * Asks the player to confirm spending gold to finish a building step at once, and on confirmation
 * sends the matching building command. The public five-argument constructor chains to the layout
 * constructor, which registers the three buttons. It then stores the cost, the building id, the
 * command name and the completion target before it formats the cost text. The confirm button sends
 * the command and reports tutorial step 24; the other buttons dismiss.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.DialogView;
import unnamed.WaitDialog;

public class BuildingSpendConfirmationDialog extends DialogView implements View.OnClickListener {

    /** The context that initiated this action */
    private Context context;
    private TextView goldCostText;
    private int goldCost;
    private int buildingId;
    private String commandString;
    private CommandProtocol commandComplete;

    public BuildingSpendConfirmationDialog(Context ctxt, int cost, int _buildingId, String string, CommandProtocol complete) {
        // The chained constructor runs first, so the fields below are still unset while it
        // registers the buttons. updateGoldCostText reads context and goldCost, so it must come
        // after they are assigned.
        this(R.layout.building_spend_confirmation_dialog, R.style.shared_style_001e, ctxt, DialogView.Flag.MODAL, DialogView.Flag.DIM_BEHIND);
        context = ctxt;
        goldCost = cost;
        buildingId = _buildingId;
        commandString = string;
        commandComplete = complete;
        updateGoldCostText();
    }

    /**
     * When this constructor is called directly, context, commandString and the other fields stay
     * null or 0, and sendCommand depends on them.
     */
    public BuildingSpendConfirmationDialog(int layoutId, int themeId, Context ctxt, DialogView.Flag... flags) {
        super(layoutId, themeId, ctxt, flags);
        registerOnClick(new int[] { R.id.building_spend_confirmation_dialog_id_0325, R.id.exit_button, R.id.building_spend_confirmation_dialog_id_0324 });
    }

    private void updateGoldCostText() {
        goldCostText = (TextView) findViewById(R.id.gold_cost_text_02f4);
        // The stored cost is passed as the single format argument of the localized string.
        goldCostText.setText(String.format(context.getString(R.string.building_spend_confirmation_dialog_string_0264), goldCost));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.building_spend_confirmation_dialog_id_0325:
                sendCommand();
                Tutorial.getInstance().notifyComplete(24, this);
                break;
            case R.id.building_spend_confirmation_dialog_id_0324:
            case R.id.exit_button:
            default:
                dismiss();
        }
    }

    private void sendCommand() {
        // The wait dialog is shown and this dialog is dismissed before the command name is
        // checked.
        WaitDialog.show(context);
        dismiss();
        String info = null;
        ArrayList<Object> parameters;
        // construct_instantly sends the id and the cost, with the cost as the info string.
        // upgrade_instantly sends only the id, with null info. Any other name returns without
        // creating a Command.
        if (commandString.equals("construct_instantly")) { // finish construction instantly
            parameters = Command.makeParams(buildingId, goldCost);
            info = String.valueOf(goldCost);
        } else if (commandString.equals("upgrade_instantly")) { // upgrade building
            parameters = Command.makeParams(buildingId);
        } else {
            return; // unknown command
        }
        // The context is passed in a WeakReference, and commandComplete is given as the Command's
        // completion target.
        new Command(new WeakReference<Context>(context), commandString, "buildings.buildings", parameters, true, info, commandComplete);
    }
}
