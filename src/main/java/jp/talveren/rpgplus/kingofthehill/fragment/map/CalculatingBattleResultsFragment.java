/*
 * Inflates the calculating-results layout. When the manager has a previous battle, it writes that
 * battle's round number into the round text view through a format string resource; otherwise the
 * layout's default text stays.
 */
package jp.talveren.rpgplus.kingofthehill.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Battle;

/**
 * This fragment is displayed while the battle results are being calculated. It shows the round
 * of the previous battle.
 */
public class CalculatingBattleResultsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup)inflater.inflate(R.layout.calculating_battle_results_fragment, container, false);
        Battle currentBattle = KingOfTheHillManager.getInstance().getPreviousBattle();
        if(currentBattle != null) {
            TextView roundNumber = (TextView)v.findViewById(R.id.round_number_036f);
            // The round is turned into an Integer through intValue before it is passed as the
            // format argument, so a null round would throw a NullPointerException here.
            roundNumber.setText(getString(R.string.calculating_battle_results_fragment_string_0515, Integer.valueOf(currentBattle.round.intValue())));
        }

        return v;
    }

}
