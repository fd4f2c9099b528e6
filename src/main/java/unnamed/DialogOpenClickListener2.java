package unnamed;

import android.view.View;

public class DialogOpenClickListener2 implements View.OnClickListener {
    public final FactionFortificationFragment fragment;

    public DialogOpenClickListener2(FactionFortificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a new HelpDialog bound to this fragment. The fragment must be attached
        // so that getActivity returns its host.
        this.fragment.new HelpDialog(this.fragment.getActivity()).show();
    }
}
