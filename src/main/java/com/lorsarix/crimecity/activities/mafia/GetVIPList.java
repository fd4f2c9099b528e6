/*
 * Loads the player's VIP list from the server and hands it to both the shared game state and a
 * list adapter. Constructing the object starts the work: the constructor shows a wait dialog and
 * sends the "load_vip_list" command with this instance as the callback receiver. The success path
 * converts the response into a list, stores it in CCGameInformation and posts the adapter refresh
 * through the handler. The error path shows an alert unless the reason is "EMPTY_VIP_LIST" or the
 * activity is finishing. Both callbacks close the wait dialog.
 */
package com.lorsarix.crimecity.activities.mafia;

import android.app.Activity;
import android.os.Handler;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.dialog.WaitDialog;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;

import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;

public class GetVIPList implements CommandProtocol
{

	private final Handler mHandler;
	private final VIPListAdapter mAdapter;
	private final Activity mActivity;

	public GetVIPList(final Handler handler, Activity act, VIPListAdapter mvs)
	{
		mHandler = handler;
		mAdapter = mvs;
		mActivity = act;
		
		// The dialog is attached to the parent activity, which for an activity embedded in a tab
		// is the hosting tab activity.
		WaitDialog.show(act.getParent());
		
		new CCCommand("load_vip_list", "vip.vip", CCCommand.makeParams(), true, null, this);
	}

	@Override
	public void onCommandError(CCCommandResponse response, String errorMessage, String txId)
	{
		// This starts as an empty string rather than null, so that when there is no response the
		// check below still passes and the fallback alert is shown. If the reason converts to
		// null, no alert appears at all.
		String mReasonString = "";
		if (response != null)
		{
			@SuppressWarnings("unchecked")
			HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;
			mReasonString = CrimeCityApplication.getObjectMapper().convertValue(returnValue.get("reason"), String.class);
		}
		// Suppress exception dialog if it's simply telling us that the vip list is empty
		if (!mActivity.isFinishing() && mReasonString != null && !mReasonString.equals("EMPTY_VIP_LIST"))
		{
			// The server's own message is used only when a response exists and the message is
			// non-empty. A null response always gets the fixed title and message resources.
			if (response != null && !"".equals(errorMessage))
			{
				// Some other unfortunate error happened.
				ErrorAlert.displayGenericError(errorMessage, mActivity);
			}
			else
			{
				// No user information was given.. Play it safe with a semi-vague error message
				ErrorAlert.displayError(R.string.vip_error_title, R.string.vip_error_message, mActivity);
			}
		}

		WaitDialog.close();
	}

	@Override
	public void onCommandSuccess(CCCommandResponse response)
	{
		final CCVipListResponse mVipResponse = (CCVipListResponse) response.mReturnValue;
		final List<RGVip> vips = mVipResponse.toVipList();
		
		// The shared game state and the adapter receive the same list instance.
		CCGameInformation.getInstance().mVIPList = vips;
		
		// The adapter is changed only inside the posted Runnable, so the list update runs on the
		// handler's thread. Adapters backing views must be changed on the main thread.
		mHandler.post(new Runnable()
		{

			@Override
			public void run()
			{
				mAdapter.setList(vips);
				mAdapter.notifyDataSetChanged();
			}
		});

		WaitDialog.close();
	}
}
