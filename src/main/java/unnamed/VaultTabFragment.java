/*
 * Shows the alliance city vault items in a grid and offers two actions: donating to the guild bank
 * and viewing the donation log. The adapter and its database load are created only once, on the
 * first onActivityCreated after onCreate. After that, each recreated view is rebound to the same
 * adapter. A donation dialog gets the adapter's items and a dismiss listener built from this
 * fragment. The log button switches the host activity's tab instead of opening a new screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.faction.GuildBankDialog;
import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;

/**
 * Fragment for displaying the items in the Vault
 */
public class VaultTabFragment extends Fragment implements View.OnClickListener {

    public VaultAdapter adapter;
    public GridView gridView;

    /**
     * Set in onCreate and cleared after the first load, so the items task is not started again
     * when only the view is rebuilt.
     */
    public boolean needsLoad;

    /**
     * Built once per fragment and reused by every donation dialog shown from it.
     */
    public final DialogInterface.OnDismissListener dismissListener = new DismissAdapterRefresher(this);

    /**
     * Static accessor that lets other classes reach this fragment's adapter.
     */
    public static VaultAdapter getAdapter(VaultTabFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.needsLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through ResourceIds. onClick compares against
        // the same names.
        View baseView = inflater.inflate(ResourceIds.getLayout("alliance_city_vault_tab"), parent, false);
        this.gridView = (GridView) baseView.findViewById(ResourceIds.getId("gridview"));
        RPGPlusAsyncImageView art = (RPGPlusAsyncImageView) baseView.findViewById(ResourceIds.getId("art"));
        // The grid is bound to its adapter later, in onActivityCreated, once the activity exists.
        art.loadImage(ImagePaths.fortificationPath("faction_bank_art"));

        baseView.findViewById(ResourceIds.getId("alliance_city_vault_tab_do_donate")).setOnClickListener(this);
        baseView.findViewById(ResourceIds.getId("alliance_city_vault_tab_donation_log")).setOnClickListener(this);
        return baseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.needsLoad) {
            // The adapter needs the activity as its context, so it is created here and not in
            // onCreate.
            this.adapter = new VaultAdapter(this.getActivity());
            this.gridView.setAdapter(this.adapter);
            (new DonatableItemsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()))).execute(this.getActivity());
            this.needsLoad = false;
        } else {
            // A rebuilt view has a new GridView, so the kept adapter must be attached again before
            // it is refreshed.
            this.gridView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is always set by now, because onActivityCreated runs before onResume in the
        // fragment lifecycle.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ResourceIds.getId("alliance_city_vault_tab_do_donate")) {
            // The dialog receives the adapter's current item list, so it only sees items that have
            // already loaded.
            GuildBankDialog dialog = new GuildBankDialog(v.getContext(), this.adapter.items);
            dialog.setOwnerActivity(this.getActivity());
            dialog.setOnDismissListener(this.dismissListener);
            dialog.show();
        } else if (viewId == ResourceIds.getId("alliance_city_vault_tab_donation_log")) {
            // The cast requires the host activity to be a GuildFragmentActivity; any other host
            // throws ClassCastException.
            GuildFragmentActivity guildFragment = (GuildFragmentActivity) this.getActivity();
            guildFragment.setInGuild(true);
            // The in-guild flag is set first, then the tab named "faction_ranking" is selected on
            // the host.
            guildFragment.setCurrentTab("faction_ranking");
        }

    }
}
