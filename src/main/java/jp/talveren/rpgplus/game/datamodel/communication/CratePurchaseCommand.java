package jp.talveren.rpgplus.game.datamodel.communication;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.CrateResult;
import unnamed.PlayerStatsDelta;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.dialog.CrateReceivedDialog;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Buys a crate with gold and receives the command's result callbacks itself.
 */
public class CratePurchaseCommand implements CommandProtocol {

    /**
     * Key for a user's gold.
     */
    public final static String USER_GOLD_ARG = "USER_GOLD_ARG";

    /**
     * Key for the gold cost of a crate.
     */
    public final static String CRATE_GOLD_COST_ARG = "CRATE_GOLD_COST_ARG";
    
    private final Context context;
    private final MysteryGroup crate;

    @SuppressWarnings("unused")
    private static final String logTag = CratePurchaseCommand.class.getSimpleName();

    public CratePurchaseCommand(final Context context, final MysteryGroup crate) {
        this.context = context;
        this.crate = crate;
    }

    /**
     * Purchases the crate using gold. If the user does not have enough gold, the need more gold dialog is shown.
     */
    public void execute(){
        // Unlike CCBuyItemCommand, the active player is dereferenced without a null check.
        final CCActivePlayer activePlayer = CCGameInformation.getInstance().mActivePlayer;
 
        long goldCost = crate.mGoldCost;
        long activePlayerGold = activePlayer.getGold();

        // If the player is broke, then show the need more gold dialog
        if (goldCost > activePlayerGold) {
            // Close the wait dialog
            WaitDialog.close();

            new CCNeedMoreGoldDialog(context, crate.mGoldCost, activePlayerGold).show();
        
        } else {
            // Perform the buy.
            PlayerStatsDelta delta = new PlayerStatsDelta();

            // Arguments for the crates.crates buy
            ArrayList<Object> args = new ArrayList<Object>();
            args.add(crate.mId);
            args.add(goldCost);
            args.add(null);
            
            // generate user details
            String description = String.format("%d,%d", crate.mId, crate.mGoldCost);
            new Command(new WeakReference<Context>(context), "buy", "crates.crates", args, delta, true, Command.SYNCHRONOUS, description, this);
        }
    }
    
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // Close the wait dialog
        WaitDialog.close();
        
        // Alerts are shown only for an Activity context that is not finishing. The string resource
        // is used when the message is empty.
        if (context instanceof Activity && !((Activity)context).isFinishing()) {
        	// Generic error
        	if (!"".equals(errorMessage)) {
        		ErrorAlert.displayGenericError(errorMessage, context);
        	} else {
        		ErrorAlert.displayGenericError(context.getString(R.string.crate_purchase_command_string_01fa), context);
        	}
        }
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Close the wait dialog
        WaitDialog.close();
        // Expects a map whose "crate_results" entry converts to a list of CrateResult.
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
        ArrayList<CrateResult> results = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("crate_results"), new TypeReference<ArrayList<CrateResult>>() {
        });
        new CrateReceivedDialog(context, results).show();

    }
}
