package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * The hill map's unit list, in the deploys panel of the map's context slot (KothDeployFragment's
 * layout): once shown it has KingOfTheHillLoadTask load the event's units and set their
 * KingOfTheHillUnitAdapter on the list its UnitListHolder holds. A unit tapped there is deployed on
 * the selected node (BattleNodeSelection).
 */
public class KingOfTheHillDeployView extends LinearLayout {

    public final UnitListHolder unitListHolder = new UnitListHolder();

    public KingOfTheHillDeployView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onFinishInflate() {
        super.onFinishInflate();
        unitListHolder.contextView = this;
        unitListHolder.unitList = (AdapterView<ListAdapter>) findViewById(ResourceIds.getId("unit_list"));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KothEventState state = KothEventState.getInstance();
        new KingOfTheHillLoadTask(unitListHolder, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                state.event, state).execute(getContext());
    }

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
