/*
 * On each click, builds a new GuildBankDialog filled with the fragment's resource items, sets the
 * fragment's dialog callback as its completion listener, and shows it.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.faction.GuildBankDialog;

public class GuildBankClickListener implements View.OnClickListener {
    public final AllianceCityFragment fragment;

    public GuildBankClickListener(AllianceCityFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        GuildBankDialog dialog = new GuildBankDialog(this.fragment.getActivity(), AllianceCityFragment.getResourceItems(this.fragment));
        dialog.setCompleteListener(AllianceCityFragment.getDialogCallback(this.fragment));
        dialog.show();
    }
}
