/*
 * Shows the king-of-the-hill "calculating battle results" screen and, when the shared
 * KothEventState has a current battle, fills its heading with that battle's round number.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.kingofthehill.data.Battle;

public class BattleResultsFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false, so the fragment framework adds the returned view to container
        // itself.
        ViewGroup layout = (ViewGroup) inflater.inflate(ResourceIds.getLayout("king_of_the_hill_calculating_battle_results"), container, false);

        Battle nextBattleTime = KothEventState.getInstance().getCurrentBattle();

        if (nextBattleTime == null) {
            BattleResultsFragment.class.getSimpleName();

        } else {
            final TextView battleDescription = (TextView) layout.findViewById(ResourceIds.getId("battle_n_has_ended"));
            int battleNumber = nextBattleTime.round;
            // The round number fills the format argument of the battle_n_has_ended string; with no
            // current battle the text stays as the layout defines it.
            battleDescription.setText(getString(ResourceIds.getString("battle_n_has_ended"), battleNumber));

        }

        return layout;
    }
}
