/*
 * Shows a list of player accounts as buttons so one can be picked as a transfer target.
 * newInstance packs the config, the player list and the disableCurrentPlayer flag into the
 * arguments, and onCreate reads them back. onCreateView then passes the player list to an inner
 * adapter, which builds one button per player. A player's button gets a
 * ConfirmAccountClickListener. The exception is the button whose player ID matches the current
 * game player's: it is disabled when the flag is set, and otherwise gets a TargetClickListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.uilib.button.StyleableButton;

/** Shows a view with a list of accounts to pick a target player account from
 *
 */
public class AccountSelectionFragment extends BaseDialogFragment {

    /**
     * Read from the "config" argument in onCreate; the code shown never reads it after that.
     */
    public AccountTransferConfig transferConfig;
    /**
     * Accounts to list. The adapter is given this same list reference, so it shows null as an
     * empty list.
     */
    public List<Player> players;
    /**
     * When true, the row for the player currently loaded in GameDataManager is shown disabled and
     * cannot be clicked.
     */
    public boolean disableCurrentPlayer;

    public AccountSelectionFragment() {
    }

    /**
     * The arguments must be set before this runs, as newInstance does; if they are null, the first
     * call on them throws a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // The keys "config", "players" and "disableCurrentPlayer" must match the ones written in
        // newInstance.
        transferConfig = (AccountTransferConfig) arguments.getSerializable("config");
        // Unchecked cast. newInstance stores an ArrayList<Player>, so the cast holds for fragments
        // created that way.
        players = (List<Player>) arguments.getSerializable("players");
        disableCurrentPlayer = arguments.getBoolean("disableCurrentPlayer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.getLayout("account_transfer_account_selection"), container, false);
        ListView listView = (ListView) v.findViewById(ResourceIds.getId("accounts_list"));
        AccountAdapter accountAdapter = new AccountAdapter();
        accountAdapter.accounts = players;
        listView.setAdapter(accountAdapter);
        return v;
    }

    /**
     * Takes an ArrayList rather than a List because Bundle.putSerializable needs a Serializable,
     * which ArrayList is.
     */
    public static AccountSelectionFragment newInstance(AccountTransferConfig config, ArrayList<Player> accounts, boolean disableCurrentPlayer) {
        AccountSelectionFragment fragment = new AccountSelectionFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("config", config);
        arguments.putSerializable("players", accounts);
        arguments.putBoolean("disableCurrentPlayer", disableCurrentPlayer);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Calls dismissFromBackStack, the same as refreshFragment.
     */
    public static void reloadFragment(AccountSelectionFragment fragment) {
        fragment.dismissFromBackStack();
    }

    public static void refreshFragment(AccountSelectionFragment fragment) {
        fragment.dismissFromBackStack();
    }

    class AccountAdapter extends BaseAdapter {

        /**
         * Holds the outer fragment so that getView can read its disableCurrentPlayer flag.
         */
        public final AccountSelectionFragment fragment = AccountSelectionFragment.this;
        public List<Player> accounts;

        public AccountAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the ListView never calls getView on it.
            if (accounts == null) {
                return 0;
            }
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the item ID, so IDs are not stable if the list is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder;
            // A recycled row already has its holder in its tag, so the layout is inflated and
            // findViewById runs only once for each new row view.
            if (convertView == null) {
                holder = new AccountViewHolder();
                LayoutInflater inflater = (LayoutInflater) RPGPlusApplication.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.getLayout("account_transfer_account_selection_item"), parent, false);
                holder.accountButton = (StyleableButton) convertView.findViewById(ResourceIds.getId("account_name"));

                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }

            final Player p = accounts.get(position);
            holder.accountButton.setText(p.mUsername);
            // p.mPlayerID must not be null, because equals is called on it.
            if (p.mPlayerID.equals(GameDataManager.INSTANCE.playerState.player.mPlayerID)) {
                if (disableCurrentPlayer) {
                    // disable the button of the current player
                    holder.accountButton.disable();
                    // Every branch sets both the enabled state and the click listener. A recycled
                    // button would otherwise keep the state and listener from the player it showed
                    // before.
                    holder.accountButton.setOnClickListener(null);
                } else {
                    holder.accountButton.enable();
                    holder.accountButton.setOnClickListener(new TargetClickListener(this));
                }
            } else {
                holder.accountButton.enable();
                // Each button gets a new listener that holds this row's player p, so a click
                // always acts on the account shown on that button.
                holder.accountButton.setOnClickListener(new ConfirmAccountClickListener(this, p));
            }

            return convertView;
        }

        private class AccountViewHolder {
            public StyleableButton accountButton;
        }

    }

}
