/*
 * Builds the join war screen from resources looked up by name, shows the war duration inside the
 * matched subtitle, and updates the header for hot time. Tapping the war room button switches the
 * hosting war activity to its map tab.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;
import jp.talveren.rpgplus.kingofthehill.fragment.main.KingOfTheHillBaseHeaderFragment;

/**
 * Displays the 'join war' layout
 */
public class KingOfTheHillJoinFragment extends KingOfTheHillBaseHeaderFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_join_war"), null);
        View warRoomButton = result.findViewById(ResourceIds.getId("go_to_war_room"));
        warRoomButton.setOnClickListener(new WarRoomClickListener());
        TextView subTitle = (TextView) result.findViewById(ResourceIds.getId("guild_will_be_matched_subtitle"));
        KothEventState state = KothEventState.getInstance();
        String warDuration = state.getWarDurationText();
        // The your_guild_has_been_matched string is formatted with the duration text as its
        // argument.
        subTitle.setText(getString(ResourceIds.getString("your_guild_has_been_matched"), warDuration));

        updateHeader(result, state.isHottimeActive());
        return result;
    }

    private class WarRoomClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            FragmentActivity activity = getActivity();
            // The tab switch runs only when the fragment is attached to a King of the Hill
            // activity that is not finishing. The tab is chosen by the localized map string.
            if (activity instanceof KingOfTheHillActivity) {
                KingOfTheHillActivity warActivity = (KingOfTheHillActivity) activity;
                if (warActivity != null && !warActivity.isFinishing()) {
                    warActivity.setCurrentTab(getString(ResourceIds.getString("map")));
                }
            }
        }
    }
}
