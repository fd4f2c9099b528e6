package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The hill map's unit list: KingOfTheHillLoadTask loads the event's units and sets their
 * KingOfTheHillUnitAdapter on the list its UnitListHolder holds.
 */
public class KingOfTheHillDeployView {

    public static class UnitListHolder {
        public View contextView;
        public AdapterView<ListAdapter> unitList;
        public KingOfTheHillUnitAdapter unitAdapter;

        public static View getContextView(UnitListHolder holder) {
            return holder.contextView;
        }

        public static AdapterView<ListAdapter> getUnitList(UnitListHolder holder) {
            return holder.unitList;
        }

        public static KingOfTheHillUnitAdapter getUnitAdapter(UnitListHolder holder) {
            return holder.unitAdapter;
        }

        public static KingOfTheHillUnitAdapter setUnitAdapter(UnitListHolder holder, KingOfTheHillUnitAdapter adapter) {
            holder.unitAdapter = adapter;
            return adapter;
        }
    }
}
