package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.talveren.modernwar.R;

/**
 * This header fragment is shown when no battle is active. It only inflates its View.
 *
 */
public class WarNoBattleHeaderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view. This header has no
        // controller to update.
        View v = inflater.inflate(R.layout.war_no_battle_header_fragment, container, false);
        return v;
    }
}
