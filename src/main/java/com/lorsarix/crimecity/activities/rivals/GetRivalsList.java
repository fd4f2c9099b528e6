/*
 * Loads the rival list from the server and sends it to a RivalsListAdapter. The constructor shows
 * a wait dialog and starts the "load_battle_list" command right away, with this object as its
 * callback. On success it caches the rivals in CCGameInformation and posts the adapter update
 * through the given handler. On error it shows a message unless the activity is finishing. Both
 * outcomes close the wait dialog.
 */
package com.lorsarix.crimecity.activities.rivals;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.communication.Logger;
import com.lorsarix.crimecity.datamodel.CCBattleListResponse;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.RGRival;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.List;

import jp.talveren.modernwar.R;

public class GetRivalsList implements CommandProtocol {
    private final Handler mHandler;
    private final RivalsListAdapter mAdapter;
    private Activity mActivity;

    public GetRivalsList(final Handler handler, final Activity activity, final RivalsListAdapter adapter) {
        this.mHandler = handler;
        this.mAdapter = adapter;
        this.mActivity = activity;
        WaitDialog.show(activity);
        // The command gets this object as its protocol, so onCommandSuccess or onCommandError
        // receives the result.
        new CCCommand("load_battle_list", "battle.battle", CCCommand.makeParams(), true, null, this);
    }

    public void onCommandError(final CCCommandResponse response, final String errorMessage, final String title) {
        WaitDialog.close();

        // Display error dialog here
        if (!"".equals(errorMessage) && !mActivity.isFinishing()) {
            ErrorAlert.displayGenericError(errorMessage, mActivity);
        } else { // if all else fails..
            if (!mActivity.isFinishing()) {
                ErrorAlert.displayGenericError(mActivity.getString(R.string.rival_load_error), mActivity);
                return;
            }
        }
    }

    public void onCommandSuccess(final CCCommandResponse response) {
        CCBattleListResponse battleList;
        // A return value of the wrong type is logged with the response's status, method, service,
        // sequence number and type; the adapter and the cache stay unchanged.
        try {
            battleList = (CCBattleListResponse)response.mReturnValue;
        } catch (final ClassCastException e) {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("CommandResponse: [ ");
            stringBuilder.append("Status: " + response.mCommandStatus + ", ");
            stringBuilder.append("Method: " + response.mMethod + ", ");
            stringBuilder.append("Service: " + response.mService + ", ");
            stringBuilder.append("Seq #: " + response.mSequenceNumber + ", ");
            stringBuilder.append("Explicit Type: " + response.mExplicitType + " ]");

            Logger.logCrash("ClassCastExceptionThrown - " + stringBuilder.toString());
            WaitDialog.close();
            return;
        }
        final List<RGRival> rivals = battleList.toRivalsList();
        // Cached before the UI update so that BrowseRivalsActivity can reuse the list without
        // another request.
        CCGameInformation.getInstance().mRivalsList = rivals;

        // The adapter is changed and notified on the handler's thread, not on the thread that
        // delivered the response.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.setList(rivals);
                mAdapter.notifyDataSetChanged();
            }
        });
        WaitDialog.close();
    }

}
