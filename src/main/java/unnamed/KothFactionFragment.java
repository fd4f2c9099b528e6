/*
 * Shows the king-of-the-hill faction-at-war panel, choosing a hottime or normal look. The hottime
 * background and panel are shown only while KothEventState reports hottime active. The choice is
 * made once per view creation, so a change during display appears only after a rebuild.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KothFactionFragment extends Fragment {
    public KothFactionFragment() {
        //empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = ResourceIds.getLayout("king_of_the_hill_faction_at_war");
        // Inflated without a parent, so container's layout params are not applied to the root.
        View view = inflater.inflate(layoutId, null);
        try {
            int bgId = ResourceIds.getId("bg_hottime");
            int panelHottimeId = ResourceIds.getId("panel_hottime");
            int panelNormalId = ResourceIds.getId("panel_normal");
            View bg_hottime = view.findViewById(bgId);
            View panel_hottime = view.findViewById(panelHottimeId);
            View panel_normal = view.findViewById(panelNormalId);
            // If any of the three views is absent, the visibilities stay as the layout sets them.
            if (bg_hottime != null && panel_hottime != null && panel_normal != null) {
                if (KothEventState.getInstance().isHottimeActive()) {
                    bg_hottime.setVisibility(View.VISIBLE);
                    panel_hottime.setVisibility(View.VISIBLE);
                    panel_normal.setVisibility(View.INVISIBLE);
                } else {
                    bg_hottime.setVisibility(View.INVISIBLE);
                    panel_hottime.setVisibility(View.INVISIBLE);
                    panel_normal.setVisibility(View.VISIBLE);
                }
            }
        } catch (IllegalArgumentException ex) {
            // Ignore; just means that this layout doesn't have the bg_hottime or panel_hottime
            // views
        }
        return view;
    }
}
