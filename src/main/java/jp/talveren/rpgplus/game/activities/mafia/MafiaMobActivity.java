/*
 * Lists the player's mob, a copy of GameDataManager.neighbors, in a PlayerListAdapter with a
 * load-more footer. Tapping the footer requests the next 50 neighbors with
 * get_neighbors_by_most_recent. A row's action button returns that player's id to the parent
 * MafiaActivity and finishes. A row's remove button opens a confirmation dialog whose positive
 * button goes to MafiaMobDialogClickListener. removeNeighbor records the player and position in
 * pendingPlayer and pendingIndex before sending remove_neighbor. The static accessors let the
 * command callbacks and listeners, which are separate classes, reach the progress dialog, pending
 * fields, list, adapter and footer refresh.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CancelDialogListener;
import unnamed.GameDataManager;
import unnamed.MafiaCommandCallback;
import unnamed.MafiaMobDialogClickListener;
import unnamed.AllianceArmyModel;
import unnamed.PlayerListAdapter;
import unnamed.ThrottleCommandProtocol;

public class MafiaMobActivity extends CCActivity implements View.OnClickListener {
    public PlayerListAdapter adapter;
    public ListView listView;
    public View footerView;

    public ProgressDialog progressDialog;

    public List<Player> players;

    /**
     * Hold the neighbor being removed between removeNeighbor and the command response. Callbacks
     * read them through getPendingPlayer and getPendingIndex.
     */
    public Player pendingPlayer;
    public int pendingIndex;

    /**
     * The response handlers passed to the remove and load-more commands, each built with this
     * activity.
     */
    public final CommandProtocol removeNeighborProtocol = new MafiaCommandCallback(this);
    public final CommandProtocol getNeighborsProtocol = new ThrottleCommandProtocol(this);

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.mafia_mob);

        adapter = new PlayerListAdapter((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), this);

        // Setup the list views and sync up the data.
        listView = (ListView) findViewById(R.id.mafia_mob_listview);

        footerView = getLayoutInflater().inflate(R.layout.mafia_mob_footer, listView, false);
        // progressDialog is assigned later in onCreate. That works because the footer can only be
        // clicked after onCreate has finished.
        footerView.setOnClickListener(v -> {
            progressDialog.show();
            // The request starts one past the current row count. For example, with 20 rows shown
            // it asks for 50 neighbors starting at 21.
            int firstNewCardIndex = adapter.getCount() + 1;
            ArrayList<Object> params = new ArrayList<>();
            params.add(50);
            params.add(firstNewCardIndex);
            new Command(new WeakReference(MafiaMobActivity.this), "get_neighbors_by_most_recent", "neighbors.neighbors", params, Command.SYNCHRONOUS, null, getNeighborsProtocol);
        });
        // The footer is added before setAdapter is called below.
        listView.addFooterView(footerView);

        // Fills adapter.players before the adapter is attached to the list.
        loadPlayers();
        listView.setAdapter(adapter);

        // Setup the progress dialog.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AppCompatProgressDialog));
        progressDialog.setTitle("");
        progressDialog.setMessage(getResources().getString(R.string.mafia_please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);

        // Update the footer and hide the progress dialog.
        updateFooter();
        // The dialog is cancelled right after setup, so none is shown at creation. It appears only
        // when a command is sent.
        progressDialog.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from GameDataManager on every resume, so the list reflects changes made elsewhere.
        loadPlayers();
    }

    @Override
    public void onClick(View v) {
        Intent i;

        // Both buttons carry the row's adapter index as an Integer tag.
        switch (v.getId()) {
            case R.id.action_button:
                // Get the player.
                int index = (Integer) v.getTag();
                Player player = adapter.players.get(index);

                // Return their playerId.
                i = new Intent();
                // The result, with type 16 and the player id, is set on the parent activity
                // because this screen runs as a tab inside MafiaActivity. Result code 1005 is
                // used.
                i.putExtra("jp.talveren.rpgplus.extras.type", 16);
                i.putExtra("jp.talveren.rpgplus.extras.playerId", player.mPlayerID);
                getParent().setResult(1005, i);
                finish();
                break;
            case R.id.remove_button:
                index = (Integer) v.getTag();

                player = adapter.players.get(index);

                Resources res = getResources();

                // The dialog is cancelable. Only the positive button gets the player and index
                // that the removal needs.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Translucent_Alert));
                builder.setTitle(res.getString(R.string.mafia_confirm_remove_neighbor))
                        .setMessage(res.getString(R.string.mafia_are_you_sure_you_want_to_remove_neighbor, player.mUsername))
                        .setCancelable(true)
                        .setPositiveButton(res.getString(R.string.mafia_yes_im_sure), new MafiaMobDialogClickListener(this, player, index))
                        .setNegativeButton(res.getString(R.string.mafia_cancel), new CancelDialogListener(this));

                builder.show();
                break;
        }
    }

    /**
     * Shows the progress dialog, stores the player and list position for the response handler, and
     * then sends remove_neighbor with the player's id.
     */
    public static void removeNeighbor(MafiaMobActivity activity, Player player, int position) {
        activity.progressDialog.show();

        ArrayList<Object> params = new ArrayList<>();
        params.add(player.mPlayerID);

        activity.pendingPlayer = player;
        activity.pendingIndex = position;

        new Command(new WeakReference(activity), "remove_neighbor", "neighbors.neighbors", params, Command.SYNCHRONOUS, null, activity.removeNeighborProtocol);
    }

    /**
     * Chooses between the footer, the list and the empty text from the row count. The limit is
     * getRbHealthMax minus mPaidClanSize minus 1; for example, 30 and 4 give 25. A non-zero count
     * equal to that limit hides the footer and the empty text. Any other non-zero count shows the
     * list and the footer, and zero shows only the empty text. It then refreshes the parent's
     * header, which assumes the parent is a MafiaActivity.
     */
    public final void updateFooter() {
        TextView emptyView = (TextView) findViewById(R.id.no_mob_textview);
        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;

        TextView loadMoreTextView = (TextView) footerView.findViewById(R.id.mafia_more_textview);
        // The load-more text is filled with getRbHealthMax and the paid clan size.
        loadMoreTextView.setText(getString(R.string.mafia_load_more_description, player.getRbHealthMax(), player.player.mPaidClanSize));

        if (adapter.getCount() == player.getRbHealthMax() - player.player.mPaidClanSize - 1 && adapter.getCount() != 0) {
            footerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        ((MafiaActivity) getParent()).updateCounts();
    }

    public final void loadPlayers() {
        // Get the list of neighbors, and a new list to copy them into.
        ArrayList<Player> neighbors = GameDataManager.INSTANCE.neighbors;
        // A new list each time, so later changes to the adapter's list do not alter
        // GameDataManager.neighbors.
        players = new ArrayList<>();
        // Fill the players list with all of Neighbors.
        for (Player neighbor : neighbors) {
            players.add(neighbor);
        }
        // Have the adapter use the copied list of players.
        adapter.players = players;
        // Tells the list to redraw from the new list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessors let separate callback and listener classes reach this activity's state.
     */
    public static ProgressDialog getProgressDialog(MafiaMobActivity activity) {
        return activity.progressDialog;
    }

    public static Player getPendingPlayer(MafiaMobActivity activity) {
        return activity.pendingPlayer;
    }

    public static int getPendingIndex(MafiaMobActivity activity) {
        return activity.pendingIndex;
    }

    public static List<Player> getPlayers(MafiaMobActivity activity) {
        return activity.players;
    }

    public static PlayerListAdapter getAdapter(MafiaMobActivity activity) {
        return activity.adapter;
    }

    /**
     * Lets callbacks re-run the footer and header update after the list changes.
     */
    public static void refreshFooter(MafiaMobActivity activity) {
        activity.updateFooter();
    }
}
