package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.data.databaserow.AcTemporaryBoostType;

/**
 * Details tab of the temporary boost building: one row per building level, with the boosts that
 * level offers and its metascore, in ascending level order.
 */
public class BuildingDetailFragment extends Fragment {
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.getLayout("ac_building_details"), container, false);
        this.listView = (ListView) view.findViewById(ResourceIds.getId("detail_list"));
        // The header value column is hidden but keeps its space in the layout.
        view.findViewById(ResourceIds.getId("header_value")).setVisibility(View.INVISIBLE);

        // The activity's load task has filled the level maps before the tabs are created.
        if (getActivity() instanceof TemporaryBoostBuildingActivity) {
            TemporaryBoostBuildingActivity activity = (TemporaryBoostBuildingActivity) getActivity();
            List<Integer> levels = new ArrayList<>(activity.remainingTimeById.keySet());
            Collections.sort(levels);

            List<TimestampedRecord> rows = new ArrayList<>();
            for (Integer level : levels) {
                // remainingTimeById holds the metascore of each building level.
                rows.add(new TimestampedRecord(level, buildBoostText(activity.boostTypesByLevel.get(level)), activity.remainingTimeById.get(level)));
            }
            this.listView.setAdapter(new MaterialDetailsAdapter(activity, rows));
        }
        return view;
    }

    /**
     * The boost names of one level, one per line, or "-" when the level offers none.
     */
    private static String buildBoostText(List<AcTemporaryBoostType> boosts) {
        if (boosts == null || boosts.isEmpty()) {
            return "-";
        }
        String text = "";
        for (AcTemporaryBoostType boost : boosts) {
            if (!text.isEmpty()) {
                text = CommonUtils.concatStrings(text, "\n");
            }
            text = CommonUtils.concatStrings(text, boost.name);
        }
        return text;
    }
}
