/*
 * Receives the server response to a declare-war command started from DeclareWarConfirmDialog. On
 * error it reads a reason code, closes the dialog and, if the activity is still running, shows one
 * of two message dialogs chosen by the reason. On success it stores the returned opt-in status in
 * GameDataManager's world domination details, refreshes the world domination UI, switches to tab 0
 * and shows a confirmation naming the target. The activity and target name are always read from
 * the dialog through DeclareWarConfirmDialog's static accessors.
 */
package unnamed;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.WorldDominationOptedInGuild;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class DeclareWarCallback implements CommandProtocol {
	
	public final DeclareWarConfirmDialog dialog;
    public DeclareWarCallback(DeclareWarConfirmDialog dialog) {
		this.dialog = dialog;
	}

    
	/* (non-Javadoc)
	 * @see jp.talveren.rpgplus.game.communication.CommandProtocol#onCommandError(jp.talveren.rpgplus.data.CommandResponse, java.lang.String, java.lang.String)
	 */
	@Override
	public void onCommandError(CommandResponse cr, String errorMessage, String errorCode) {
	    String tag = DeclareWarConfirmDialog.TAG;
	    CommonUtils.concatStringNoop("declare war fail   errorMessage: ", errorMessage);
	    String reason;
	    if (cr != null) {
	    	// Expects mReturnValue to be a map; a missing "reason" key gives null, which, like
	    	// GENERIC_ERROR, matches no branch below, so the dialog is only dismissed.
	    	reason = (String) ((HashMap) cr.mReturnValue)
	    			.get("reason");
	    } else {
	        reason = "GENERIC_ERROR";
	    }
	    String reasonTag = DeclareWarConfirmDialog.TAG;
	    CommonUtils.concatStringNoop("reason: ", reason);
	
	    // The confirm dialog is dismissed for every error, before the activity check.
	    dialog.dismiss();
	    // Dialogs are shown only while the activity is not finishing, so nothing opens on a screen
	    // that is closing.
	    if(!DeclareWarConfirmDialog.getActivity(dialog).isFinishing()) {
	        // Both of these reasons lead to the same dialog, whose text is wd_war_lasts formatted
	        // with the target's name.
	        if("WAR_ALREADY_DECLARED".equals(reason) || "WAR_ALREADY_ACTIVE".equals(reason)) {
	            MessageDialog msgDialog = 
	                    new MessageDialog(
	                            DeclareWarConfirmDialog.getActivity(dialog),
	                            R.layout.world_domination_already_in_war_dialog,
	                            DeclareWarConfirmDialog.getActivity(dialog).getString(R.string.wd_war_lasts,
	                            		DeclareWarConfirmDialog.getTargetName(dialog)));
	            msgDialog.show();
	        } else if("EVENT_ENDING_SOON".equals(reason)) {
	            // This dialog gets null in place of body text.
	            MessageDialog msgDialog =
	                    new MessageDialog(
	                            DeclareWarConfirmDialog.getActivity(dialog),
	                            R.layout.world_domination_event_ending_dialog,
	                            null );
	            msgDialog.show();
	            
	        }
	    }
	}

	/* (non-Javadoc)
	 * @see jp.talveren.rpgplus.game.communication.CommandProtocol#onCommandSuccess(jp.talveren.rpgplus.data.CommandResponse)
	 */
	@Override
	public void onCommandSuccess(CommandResponse cr) {
	    String tag = DeclareWarConfirmDialog.TAG;
	    // A null response changes no state and shows nothing.
	    if (cr != null) {
	        @SuppressWarnings("unchecked")
			HashMap<String, Object> map  = (HashMap<String, Object>) cr.mReturnValue;
	        
	        // The opt-in status is stored before the activity check, so the game data is updated
	        // even when the UI is not refreshed.
	        GameDataManager.INSTANCE.worldDominationDetails.mOptInStatus =
	                RPGPlusApplication.getObjectMapper()
	                        .convertValue(map.get("opt_in_status"),
	                        		WorldDominationOptedInGuild.class);
	        if(!DeclareWarConfirmDialog.getActivity(dialog).isFinishing()) {
	            DeclareWarConfirmDialog.getActivity(dialog).updateWorldDominationUi();
	            DeclareWarConfirmDialog.getActivity(dialog).setCurrentTab(0);
	            MessageDialog msgDialog =
	            		new MessageDialog(DeclareWarConfirmDialog.getActivity(dialog),
	            				R.layout.world_domination_declared_war_dialog,
	            				dialog.getContext().getString(
	            						R.string.wd_declare_war_body, DeclareWarConfirmDialog.getTargetName(dialog)));
	            
	            msgDialog.show();
	        } 
	    }
	}
}
