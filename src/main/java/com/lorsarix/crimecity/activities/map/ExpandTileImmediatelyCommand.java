/*
 * Sends "finish_expand" with the gold cost to complete a tile expansion at once, covered by a wait
 * dialog. On error it shows the server message, or the generic error when the message is empty. On
 * success it passes the response to HoodExpander.
 */
package com.lorsarix.crimecity.activities.map;

import android.app.Activity;

import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.ui.ErrorAlert;

import jp.talveren.modernwar.R;

public class ExpandTileImmediatelyCommand implements CommandProtocol {

    private Activity mActivity;

    public ExpandTileImmediatelyCommand(Activity activity, int goldCost) {
        mActivity = activity;
        WaitDialog.show(mActivity);
        // The only parameter is the gold cost; this object handles the callback.
        new CCCommand("finish_expand", "profile.profile",
                CCCommand.makeParams(goldCost),
                true, null, this);
    }

    @Override
    public void onCommandError(CCCommandResponse commandResponse, String errorMessage, String title) {
        WaitDialog.close();
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, mActivity);
        } else {
            ErrorAlert.displayGenericError(mActivity.getResources().getString(R.string.generic_server_error), mActivity);
        }

    }

    @Override
    public void onCommandSuccess(CCCommandResponse commandResponse) {
        WaitDialog.close();
        // The wait dialog closes before HoodExpander stores the new map and schedules the hood
        // expansion.
        HoodExpander.applyHoodExpansion(commandResponse);
    }

}
