/*
 * Shows the player's pending neighbor requests, taken from the shared
 * CCGameInformation.mRequesters list, and lets the player accept one, reject one after a
 * confirmation dialog, or accept all. Each action shows the one shared progress dialog and builds
 * a CCCommand whose result comes back through one of three CommandProtocol callbacks. On success
 * the request is removed from both mRequesters and the list adapter, and the header count and
 * empty-state views are refreshed. Accepting also replaces the stored neighbor list with the one
 * returned by the server and asks the parent MafiaActivity to update its count. onResume rebuilds
 * the adapter from mRequesters, so changes made elsewhere show up when the screen returns.
 */
package com.lorsarix.crimecity.activities.mafia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCListActivity;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCLocalPlayerChanges;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPortraitImage;
import com.lorsarix.crimecity.datamodel.MafiaAcceptResult;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.ui.ErrorAlert;
import com.lorsarix.crimecity.ui.widget.AsyncImageView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

/**
 * The player's neighbor requests list
 */
public class MafiaRequestsActivity extends CCListActivity {
    /**
     * Built in initViews after setContentView, because its field initializers look up views from
     * the inflated layout.
     */
    private ViewController mViewController;
    /**
     * Created once in initViews and then shown and cancelled around every server command.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Holds the requester of the latest accept or reject, so the success callbacks know which row
     * to drop.
     */
    private CCPlayer mCurrentRequester;

    private CommandProtocol mNeighborAcceptProtocol = new CommandProtocol() {

        @Override
        public void onCommandError(CCCommandResponse response, String error, String message) {
            mProgressDialog.cancel();

            // An empty error string falls back to the localized generic server error message.
            if (!"".equals(error)) {
                ErrorAlert.displayGenericError(error, MafiaRequestsActivity.this);
            } else {
                ErrorAlert.displayGenericError(getString(R.string.generic_server_error), MafiaRequestsActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            mProgressDialog.cancel();
            // The row is removed before the response is parsed, so the list updates even when the
            // result carries no neighbor data.
            removeRequest(mCurrentRequester);
            parseAcceptResult(response);

        }
    };

    private CommandProtocol mNeighborRejectProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CCCommandResponse response, String error, String message) {
            mProgressDialog.cancel();

            if (!"".equals(error)) {
                ErrorAlert.displayGenericError(error, MafiaRequestsActivity.this);
            } else {
                ErrorAlert.displayGenericError(getString(R.string.generic_server_error), MafiaRequestsActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            // A rejection leaves the neighbor list unchanged, so only the request itself is
            // removed.
            removeRequest(mCurrentRequester);
            mProgressDialog.cancel();

        }
    };

    private CommandProtocol mNeighborAcceptAllProtocol = new CommandProtocol() {
        @Override
        public void onCommandError(CCCommandResponse response, String error, String message) {
            mProgressDialog.cancel();

            if (!"".equals(error)) {
                ErrorAlert.displayGenericError(error, MafiaRequestsActivity.this);
            } else {
                ErrorAlert.displayGenericError(getString(R.string.generic_server_error), MafiaRequestsActivity.this);
            }
        }

        @Override
        public void onCommandSuccess(CCCommandResponse response) {
            mProgressDialog.cancel();
            // Accept-all clears every request locally, then applies the returned neighbor list.
            removeAllRequests();
            parseAcceptResult(response);

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_requests);
        // The adapter must be attached before initViews, because ViewController.switchViews reads
        // its count.
        setListAdapter(new ListAdapter(this));

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is rebuilt first so that switchViews, reached through updateRequestNum, sees
        // the new adapter count.
        populateList();
        mViewController.updateRequestNum();
    }

    private void initViews() {
        mProgressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.mafia_please_wait), true,
                true);
        mProgressDialog.cancel();
        mViewController = new ViewController();

    }

    private class ViewController {
        /**
         * These initializers run when the ViewController is constructed, so the layout must
         * already be set by then.
         */
        TextView mRequestNoPendingText = (TextView)findViewById(R.id.request_no_pending_textview);
        TextView mRequestNumText = (TextView)findViewById(R.id.request_num_textview);
        LinearLayout mRequestHeader = (LinearLayout)findViewById(R.id.request_header_linearlayout);
        ListView mListView = getListView();

        private void updateRequestNum() {
            CCGameInformation gameData = CCGameInformation.getInstance();
            // The number shown comes from mRequesters, while switchViews checks the adapter;
            // removeRequest and removeAllRequests update both, which keeps the two in step.
            mRequestNumText.setText(String.valueOf(gameData.mRequesters.size()));
            switchViews();
        }

        private void switchViews() {
            if (MafiaRequestsActivity.this.getListAdapter().getCount() > 0) {
                mRequestNoPendingText.setVisibility(View.GONE);
                mRequestHeader.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                mRequestNoPendingText.setVisibility(View.VISIBLE);
                mRequestHeader.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
            }
        }
    }

    private class ListAdapter extends ArrayAdapter<CCPlayer> {
        public ListAdapter(final Context context) {
            // No row resource is passed, because getView always inflates mafia_request_list_item
            // itself.
            super(context, -1);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mafia_request_list_item, null);
                // Create and store a view holder for later reuse
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Recycled rows are rebound every time, so the holder always refers to the player at
            // this position.
            holder.setRequester((CCPlayer)getItem(position));

            return convertView;
        }
    }

    private class ViewHolder implements View.OnClickListener {

        private TextView mRequesterName;
        private AsyncImageView mRequesterAvatar;
        private TextView mRequesterLevel;
        private ImageView mFlag;
        private Button mAcceptButton;
        private Button mRemoveButton;
        private CCPlayer mRequester;

        public ViewHolder(final View view) {
            mRequesterName = (TextView)view.findViewById(R.id.requester_name_textview);
            mRequesterAvatar = (AsyncImageView)view.findViewById(R.id.requester_avatar_imageview);
            mAcceptButton = (Button)view.findViewById(R.id.accept_button);
            mRemoveButton = (Button)view.findViewById(R.id.remove_button);
            mRequesterLevel = (TextView)view.findViewById(R.id.requester_level_textview);
            mFlag = (ImageView)view.findViewById(R.id.requester_flag_iv);
        }

        public void setRequester(final CCPlayer requester) {
            mRequester = requester;

            mRequesterName.setText(requester.mUsername);

            CCPortraitImage portrait = new CCPortraitImage();
            portrait.loadPortraitFromOutfit(requester.mOutfitBaseCacheKey, requester.mImageBaseCacheKey, mRequesterAvatar);

            // The holder listens to its own buttons, and onClick uses the requester that is
            // currently bound, so a recycled row acts on the player it now shows.
            mRemoveButton.setOnClickListener(this);
            mAcceptButton.setOnClickListener(this);
            mRequesterLevel.setText("" + requester.getLevel());
            // Character class ids 2 to 6 each select their own flag drawable, and any other id
            // gets the default flag.
            switch (requester.mCharacterClassId) {
                case 2:
                    mFlag.setImageResource(R.drawable.flag_large_china);
                    break;
                case 3:
                    mFlag.setImageResource(R.drawable.flag_large_russian);
                    break;
                case 4:
                    mFlag.setImageResource(R.drawable.flag_large_germany);
                    break;
                case 5:
                    mFlag.setImageResource(R.drawable.flag_large_iran);
                    break;
                case 6:
                    mFlag.setImageResource(R.drawable.flag_large_uk);
                    break;
                default:
                    mFlag.setImageResource(R.drawable.flag_large_unitedstates);
                    break;
            }

        }

        @Override
        public void onClick(final View v) {
            if (v.equals(mRemoveButton)) {
                confirmReject(mRequester);
            } else if (v.equals(mAcceptButton)) {
                sendAcceptRequest(mRequester);
            }
        }
    }

    private void populateList() {
        CCGameInformation gameData = CCGameInformation.getInstance();

        final ListAdapter adapter = (ListAdapter)getListAdapter();
        // Auto-notify is turned off so that clear and the adds do not each refresh the list; one
        // notifyDataSetChanged at the end redraws it, and for ArrayAdapter that call also turns
        // auto-notify back on for later remove and clear calls.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        for (CCPlayer requester : gameData.mRequesters) {
            adapter.add(requester);
        }

        adapter.notifyDataSetChanged();
    }

    private MafiaAcceptResult parseAcceptResult(final CCCommandResponse response) {
        MafiaAcceptResult retval;
        // A null return value skips every update and returns null.
        retval = (MafiaAcceptResult)response.mReturnValue;

        if (retval != null) {
            if (retval.mSuccess) {
                CCLocalPlayerChanges changes = new CCLocalPlayerChanges();
                // The value is stored neighbors minus returned neighbors; for example, 10 stored
                // and 12 returned gives -2.
                changes.mMafia = CCGameInformation.getInstance().mNeighbors.size() - retval.mNeighbors.size();
                // The stored list reference is replaced by the server's list rather than merged
                // with it.
                CCGameInformation.getInstance().mNeighbors = retval.mNeighbors;

                ((MafiaActivity)getParent()).updateMafiaNum();
            }
        }

        return retval;
    }

    private void sendAcceptRequest(final CCPlayer requester) {
        mProgressDialog.show();

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(requester.mFriendID);

        mCurrentRequester = requester;

        // The friend ID is the only parameter, and the reply is routed to mNeighborAcceptProtocol.
        new CCCommand("accept_neighbor_request", "neighbors.neighbors", params, true, null, mNeighborAcceptProtocol);
    }

    private void confirmReject(final CCPlayer requester) {
        Resources res = getResources();

        // The builder is themed through a ContextThemeWrapper, so the dialog uses the translucent
        // alert style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
        builder.setTitle(res.getString(R.string.mafia_confirm_remove_request))
                .setMessage(res.getString(R.string.mafia_are_you_sure_you_want_to_remove_the_request))
                .setCancelable(true)
                .setPositiveButton(res.getString(R.string.mafia_yes_im_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        // The request is sent only from the positive button; cancelling sends
                        // nothing.
                        sendRejectRequest(requester);
                    }
                }).setNegativeButton(res.getString(R.string.mafia_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void sendRejectRequest(final CCPlayer requester) {
        mProgressDialog.show();

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(requester.mFriendID);

        mCurrentRequester = requester;

        // Same target and parameter form as accept, but the reply goes to the reject protocol.
        new CCCommand("reject_neighbor_request", "neighbors.neighbors", params, true, null, mNeighborRejectProtocol);

    }

    private void removeRequest(final CCPlayer requester) {
        CCGameInformation.getInstance().mRequesters.remove(requester);

        ListAdapter adapter = (ListAdapter)getListAdapter();
        adapter.remove(requester);

        mViewController.updateRequestNum();

    }

    private void removeAllRequests() {
        CCGameInformation.getInstance().mRequesters.clear();

        ListAdapter adapter = (ListAdapter)getListAdapter();
        adapter.clear();

        mViewController.updateRequestNum();
    }

    /**
     * Public with a single View parameter, the signature Android needs for an android:onClick
     * handler named in a layout.
     */
    public void onClickAcceptAll(final View v) {
        mProgressDialog.show();

        // Accept-all takes no parameters, because it applies to every pending request.
        new CCCommand("accept_all_neighbor_requests", "neighbors.neighbors", null, true, null, mNeighborAcceptAllProtocol);

    }
}
