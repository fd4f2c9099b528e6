package jp.talveren.rpgplus.game.activities.mafia;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.VipListResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.common.model.RGVip;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

/**
 * This "Command" fetches the current VIP list from the server and populates the list adapter. It
 * also stores the list in the game state.
 */
public class GetVIPList implements CommandProtocol {

    private final Handler    handler;
    // package visibility so the inner Runnable class can reach it without a synthetic accessor
    final VIPListAdapter     adapter;
    private final Activity activity;

    /**
     * Constructs the command and sends it to the server.
     * 
     * @param handler Handler for getting work back to UI thread
     * @param activity The activity that is calling this command
     * @param adapter The adapter that will have its data populated
     */
    public GetVIPList(Handler handler, Activity activity, VIPListAdapter adapter) {
        this.handler = handler;
        this.adapter = adapter;
        this.activity = activity;

        // The dialog is shown on the parent activity, and both callbacks close it.
        WaitDialog.show(activity.getParent());

        new Command("load_vip_list", "vip.vip", Command.makeParams(), true, null, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        String error = "";
        if (response != null) {
            HashMap<String, Object> mReturnValue = (HashMap<String, Object>) response.mReturnValue;
            RPGPlusApplication.getObjectMapper().convertValue(mReturnValue.get("reason"), String.class);
            error = (String) mReturnValue.get("reason");
        }
        // No alert is shown for an EMPTY_VIP_LIST reason, for a null reason, or once the activity
        // is finishing. With no response the reason stays empty, so an alert can still show.
        if (!activity.isFinishing() && (error != null && !error.equals("EMPTY_VIP_LIST"))) {
            // The server's message is used only when there is a response and the message is not
            // empty. Otherwise a fixed title and body pair is shown.
            if (response != null && !"".equals(errorMessage)) {
                ErrorAlert.displayGenericError(errorMessage, activity);
            } else {
                ErrorAlert.displayError(R.string.get_vip_list_string_0370, R.string.get_vip_list_string_0371, activity);
            }
        }
        // Closed on every path, including when no alert is shown.
        WaitDialog.close();
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        VipListResponse vipListResponse = (VipListResponse) response.mReturnValue;
        final List<RGVip> list = vipListResponse.toVipList();
        // The same list object goes into the game state and into the adapter, so later removals
        // through the adapter change both.
        CCGameInformation.getInstance().mVIPList = list;

        // populate the adapter with the fetched list
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list swap and the change notice run together on the handler's thread, so the
                // view sees them in one step.
                adapter.setList(list);
                adapter.notifyDataSetChanged();
            }
        });

        // Closed right after posting, so the dialog may go away before the list is refreshed.
        WaitDialog.close();
    }
}
