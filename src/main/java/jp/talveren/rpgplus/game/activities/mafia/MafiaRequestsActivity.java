/*
 * Lists the players in GameDataManager.requesters and lets the user accept one, reject one after
 * confirmation, or accept them all, each through a synchronous Command on the neighbors.neighbors
 * service. The list is rebuilt from the shared requesters list on every onResume. removeRequest
 * and refreshList change that shared list and the adapter together, so the header count and the
 * visibility stay consistent. Single accept and reject store the tapped player in selectedPlayer
 * and show progressDialog before sending, and the protocol objects held in the fields receive the
 * responses. handleNeighborsResponse copies a successful result's neighbor list into the shared
 * game data.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.CCListActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.MafiaAcceptResult;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CancelDialogListener2;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.MafiaRequestClickListener;
import unnamed.MafiaRequestsCommandProtocol;
import unnamed.MafiaRequestsProtocol;
import unnamed.MafiaRequestsProtocol2;
import unnamed.OutfitLoadTask3;

public class MafiaRequestsActivity extends CCListActivity {

    /**
     * Intent extra key; onCreate reads it with a default of true, so a caller that omits it gets
     * the parent MafiaActivity counts updated after a successful response.
     */
    public static final String UPDATE_MAFIA_ACTIVITY = "jp.talveren.rpgplus.extras.updateMafiaActivity";
    public boolean updateMafiaActivity;
    /**
     * One dialog shared by all three server commands; it is created hidden and shown just before
     * each command is sent.
     */
    public ProgressDialog progressDialog;
    /**
     * The player whose accept or reject is in flight; a second tap before the response arrives
     * overwrites it, so only the latest request is tracked.
     */
    public Player selectedPlayer;
    public RequestHeader header;

    /**
     * Each protocol is built with this activity and handed to the matching Command as its response
     * handler.
     */
    public final CommandProtocol acceptProtocol = new MafiaRequestsProtocol(this);
    public final CommandProtocol rejectProtocol = new MafiaRequestsCommandProtocol(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_requests);
        updateMafiaActivity = this.getIntent().getBooleanExtra(UPDATE_MAFIA_ACTIVITY, true);
        // The adapter starts empty; onResume fills it.
        setListAdapter(new RequestAdapter(this));

        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AppCompatProgressDialog));
        progressDialog.setTitle("");
        progressDialog.setMessage(getResources().getString(R.string.mafia_please_wait));
        // Cancelable, so the back key can dismiss the dialog without waiting for the response.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.cancel();
        // RequestHeader looks up its views in its constructor, so it must be created after
        // setContentView.
        header = new RequestHeader();
    }

    /**
     * Refills the list with the pending requesters and updates the header.
     */
    @Override
    public void onResume() {
        super.onResume();

        GameDataManager gm = GameDataManager.INSTANCE;
        RequestAdapter adapter = (RequestAdapter) getListAdapter();
        // Notification is turned off so the clear and each add do not refresh the list one by one;
        // the single notifyDataSetChanged call below refreshes once and, in ArrayAdapter, turns
        // automatic notification back on for later remove and clear calls.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        // Rebuilt from the shared list on each resume, so changes made to
        // GameDataManager.requesters elsewhere appear when the user returns.
        for (Player p : gm.requesters) {
            adapter.add(p);
        }

        adapter.notifyDataSetChanged();

        // Must run after the adapter is filled, because the header decides visibility from the
        // adapter's count.
        header.updateVisibility();
    }

    /**
     * Accept-all sends no parameters and leaves selectedPlayer unchanged; its response goes to
     * acceptAllProtocol rather than to the per-player protocols.
     */
    public void onClickAcceptAll(View target) {
        progressDialog.show();
        new Command(
                new WeakReference(this),
                "accept_all_neighbor_requests",
                "neighbors.neighbors",
                null,
                Command.SYNCHRONOUS,
                null,
                acceptAllProtocol);
    }

    /**
     * Declared after onClickAcceptAll but set with the other field initialisers when the activity
     * is constructed, so it exists before any click.
     */
    public final CommandProtocol acceptAllProtocol = new MafiaRequestsProtocol2(this);

    /**
     * Adapter over Player rows that keeps a view holder in each row view's tag.
     */
    private class RequestAdapter extends ArrayAdapter<Player> {
        public RequestAdapter(Context context) {
            // The resource id -1 is never inflated, because getView is overridden and builds rows
            // from allies_request_list_item.
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RequestViewHolder holder;

            // A fresh row gets a new holder stored as its tag; a recycled row reuses the holder
            // from its tag, and bind then replaces every field with the new player's data.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.allies_request_list_item, null);
                holder = new RequestViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RequestViewHolder) convertView.getTag();
            }

            holder.bind(getItem(position));
            return convertView;
        }
    }

    /**
     * Groups the placeholder text, the count, the header layout and the list view, and switches
     * between the empty and non-empty layouts.
     */
    private class RequestHeader {
        public TextView noPendingView;
        public TextView countView;
        public LinearLayout headerLayout;
        public ListView listView;

        public RequestHeader() {
            noPendingView = (TextView) findViewById(R.id.request_no_pending_textview);
            countView = (TextView) findViewById(R.id.request_num_textview);

            headerLayout =
                    (LinearLayout) findViewById(R.id.request_header_linearlayout);

            listView = getListView();
        }

        public final void updateVisibility() {
            GameDataManager gm = GameDataManager.INSTANCE;
            // The count text comes from the shared requesters list, while the visibility below
            // comes from the adapter; they agree because onResume, removeRequest and refreshList
            // change both together. Example: three requesters show "3" and the list, and after all
            // three are removed the count reads "0" and only the placeholder is visible.
            countView.setText(String.valueOf(gm.requesters.size()));

            if (getListAdapter().getCount() > 0) {
                // Requests are pending: hide the placeholder and show the header and list.
                noPendingView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
            } else {
                // Nothing pending: only the placeholder text is shown.
                noPendingView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads a MafiaAcceptResult from the response and replaces the shared neighbors list only when
     * the result is non-null and successful. The result is returned even when it is null or
     * failed, so the caller can decide what to do.
     */
    public final MafiaAcceptResult handleNeighborsResponse(CommandResponse response) {
        MafiaAcceptResult result = (MafiaAcceptResult) response.mReturnValue;

        if (result != null && result.mSuccess) {
            new HashMap<>();
            GameDataManager.INSTANCE.neighbors.size();
            result.mNeighbors.size();
            // Assigns the list object itself into the shared game data, so both references point
            // at the same list.
            GameDataManager.INSTANCE.neighbors = result.mNeighbors;

            // When the flag is true the parent must be a MafiaActivity, since getParent() is cast
            // without a check.
            if (updateMafiaActivity) {
                ((MafiaActivity) getParent()).updateCounts();
            }
        }
        return result;
    }

    /**
     * Holds one row's views and the player currently bound to it, and acts as the click listener
     * for the row's two buttons.
     */
    public class RequestViewHolder implements View.OnClickListener {
        public final RPGPlusAsyncImageView avatarView;
        public final View actionButton;
        public final View removeButton;
        public final TextView nameView;
        public final TextView levelView;
        public final ImageView flagView;
        /**
         * Replaced on every bind, so clicks always act on the player the row currently shows.
         */
        public Player player;

        public RequestViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.name_textview);
            avatarView = (RPGPlusAsyncImageView) view.findViewById(R.id.avatar_imageview);
            actionButton = view.findViewById(R.id.action_button);
            removeButton = view.findViewById(R.id.remove_button);
            levelView = (TextView) view.findViewById(R.id.level_textview);
            flagView = (ImageView) view.findViewById(R.id.flag_iv);
        }

        public static RPGPlusAsyncImageView getAvatarView(RequestViewHolder holder) {
            return holder.avatarView;
        }

        public void bind(Player player) {
            this.player = player;
            nameView.setText(player.mUsername);

            // The avatar is composed from the player's outfit in the background.
            PlayerOutfit playerOutfit = new PlayerOutfit(player.mOutfitBaseCacheKey);

            // A new task is started on every bind, including rebinds of recycled rows;
            // Objects.requireNonNull throws at once if the database agent is null.
            new OutfitLoadTask3(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), playerOutfit, player)
                    .execute(MafiaRequestsActivity.this);

            removeButton.setOnClickListener(this);
            actionButton.setOnClickListener(this);

            levelView.setText(CommonUtils.newStringBuilder("").append(player.mLevel).toString());
            // The flag image is chosen from the player's character class id.
            flagView.setImageResource(GameDataManager.getFlagResource(player.mCharacterClassId));
        }

        @Override
        public void onClick(View view) {
            // View does not override equals, so this is an identity check that tells which of the
            // two buttons was tapped; any other view does nothing.
            if (view.equals(removeButton)) {
                // Removal asks for confirmation first, while accept goes straight to the server.
                MafiaRequestsActivity.confirmRemoveRequest(MafiaRequestsActivity.this, player);
            } else if (view.equals(actionButton)) {
                MafiaRequestsActivity.acceptRequest(MafiaRequestsActivity.this, player);
            }
        }
    }

    // Drops the player from the pending requesters and from the list.
    public final void removeRequest(Player p) {
        GameDataManager.INSTANCE.requesters.remove(p);
        ((RequestAdapter) getListAdapter()).remove(p);
        header.updateVisibility();
    }

    /**
     * Empties both the shared requesters list and the adapter, so the header then shows only the
     * placeholder.
     */
    public final void refreshList() {
        GameDataManager.INSTANCE.requesters.clear();
        ((RequestAdapter) getListAdapter()).clear();
        header.updateVisibility();
    }

    /**
     * Static forwarders that let code outside the class reach instance members; each one only
     * calls or returns the named member.
     */
    public static void refreshList(MafiaRequestsActivity activity) {
        activity.refreshList();
    }

    public static boolean isUpdateMode(MafiaRequestsActivity activity) {
        return activity.updateMafiaActivity;
    }

    public static MafiaAcceptResult handleNeighborsResponse(MafiaRequestsActivity activity, CommandResponse response) {
        return activity.handleNeighborsResponse(response);
    }

    public static void removePlayerFromList(MafiaRequestsActivity activity, Player aPlayer) {
        activity.removeRequest(aPlayer);
    }

    /**
     * Shows the progress dialog, records the player and sends reject_neighbor_request with the
     * player's friend ID as the only parameter; rejectProtocol receives the response.
     */
    public static void rejectRequest(MafiaRequestsActivity activity, Player aPlayer) {
        activity.progressDialog.show();

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aPlayer.mFriendID);
        activity.selectedPlayer = aPlayer;

        new Command(
                new WeakReference(activity),
                "reject_neighbor_request",
                "neighbors.neighbors",
                params,
                Command.SYNCHRONOUS,
                null,
                activity.rejectProtocol);
    }

    /**
     * Builds a cancelable confirm dialog whose positive listener gets the activity and the player,
     * and whose negative listener gets only the activity; nothing is sent unless the user
     * confirms.
     */
    public static void confirmRemoveRequest(MafiaRequestsActivity activity, Player aPlayer) {
        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
        builder.setTitle(res.getString(R.string.mafia_confirm_remove_request)).setMessage(res.getString(R.string.mafia_are_you_sure_you_want_to_remove_the_request)).setCancelable(true)
                .setPositiveButton(res.getString(R.string.mafia_yes_im_sure), new MafiaRequestClickListener(activity, aPlayer))
                .setNegativeButton(res.getString(R.string.mafia_cancel), new CancelDialogListener2(activity));
        builder.show();
    }

    /**
     * Same shape as rejectRequest, but it sends accept_neighbor_request and routes the response to
     * acceptProtocol.
     */
    public static void acceptRequest(MafiaRequestsActivity activity, Player aPlayer) {
        activity.progressDialog.show();

        ArrayList<Object> params = new ArrayList<Object>();
        params.add(aPlayer.mFriendID);
        activity.selectedPlayer = aPlayer;

        new Command(
                new WeakReference(activity),
                "accept_neighbor_request",
                "neighbors.neighbors",
                params,
                Command.SYNCHRONOUS,
                null,
                activity.acceptProtocol);
    }

    /**
     * Return the shared dialog and the player of the latest single accept or reject.
     */
    public static ProgressDialog getProgressDialog(MafiaRequestsActivity activity) {
        return activity.progressDialog;
    }

    public static Player getSelectedPlayer(MafiaRequestsActivity activity) {
        return activity.selectedPlayer;
    }
}
