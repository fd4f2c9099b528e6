/*
 * Modal dialog that lists the buildings currently being upgraded, each with its name, a countdown
 * and a visit button. The constructor copies the given set into a list for the row adapter, sets
 * the hint text from the player's upgrade limit, and wires the close and okay buttons. A visit
 * click reads the row's BuildingSprite tag and forwards a building goal intent when the host is
 * MapViewActivity. It then opens BuildingUpgradeDialog for that sprite and dismisses this dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.TimerTextView;

public class UpgradingBuildingsDialog extends CenteredDialog {

    public final WeakReference<Activity> activityRef;
    public final HoodMapViewController upgradeCallback;

    public UpgradingBuildingsDialog(HoodMapViewController upgradeCallback, Set<BuildingSprite> buildingsUpgrading, Activity activity) {
        super(R.layout.hood_building_already_upgrading_dialog, R.style.Theme_Translucent_Dim, activity, CenteredDialog.DialogFlag.MODAL, CenteredDialog.DialogFlag.DIM_BEHIND);

        // The limit is read as a float effect with a default of 1 and rounded. For example, 2.4
        // becomes 2 and replaces the layout hint, while 1 or less keeps the default hint.
        int max_bld = Math.round(GameDataManager.INSTANCE.playerState.attackEffects.getFloat("max_buildings_upgradable", 1L));
        if(max_bld > 1){
            String hintFormattedString = activity.getResources().getString(R.string.hood_only_upgrade_n_buildings, max_bld);
            ((TextView)findViewById(R.id.already_upgrading_hint_textview)).setText(hintFormattedString);
        }

        // ArrayAdapter needs an indexed list, so the set is copied. The row order follows the
        // set's iteration order, and later changes to the set do not reach the dialog.
        List<BuildingSprite> buildingsCopy = new ArrayList<BuildingSprite>();
        buildingsCopy.addAll(buildingsUpgrading);

        ListView list = (ListView)findViewById(R.id.building_listview);
        list.setAdapter(new UpgradingBuildingAdapter(getContext(), buildingsCopy));

        // These are only read in onClick, so assigning them after the adapter is created is
        // enough.
        this.activityRef = new WeakReference<Activity>(activity);
        this.upgradeCallback = upgradeCallback;

        CloseButtonListener button = new CloseButtonListener(this);
        // The close and okay buttons share one listener.
        CommonUtils.setDialogButtonListeners(this, R.id.close_button, button, R.id.okay_button, button);
    }

    private class UpgradingBuildingAdapter extends ArrayAdapter<BuildingSprite> implements View.OnClickListener {
        public final LayoutInflater inflater;
        public final String timeFormat;

        public UpgradingBuildingAdapter(Context context, List<BuildingSprite> buildings) {
            super(context, -1, buildings);
            this.inflater = LayoutInflater.from(context);
            // Built once per adapter; the localized time-left text is given a positional format
            // for days, hours, minutes and seconds.
            this.timeFormat = context.getString(R.string.hood_time_left_t, "%1$dd:%2$02dh:%3$02dm:%4$02ds");
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The click listener and time format are set only on freshly inflated rows, and
            // recycled rows keep them.
            if (view == null) {
                LayoutInflater inflater = this.inflater;
                view = inflater.inflate(R.layout.hood_building_upgrading_list_item, null);
                view.findViewById(R.id.visit_button).setOnClickListener(this);
                ((FormattingTimerTextView)view.findViewById(R.id.upgrade_timer)).setTimeFormat(this.timeFormat);
            }

            BuildingSprite sprite = getItem(position);
            Building building = sprite.buildingInstance.building;

            ((TextView)view.findViewById(R.id.building_name)).setText(building.mName);
            // The button is re-tagged on every bind, so a recycled row's visit button points at
            // the sprite it now shows.
            view.findViewById(R.id.visit_button).setTag(sprite);

            TimerTextView upgradeTimer = (TimerTextView)view.findViewById(R.id.upgrade_timer);
            // The countdown ends at the player building's mTimeLastProductionStarted time and is
            // restarted with a 500 interval on each bind.
            upgradeTimer.setEndTime(sprite.buildingInstance.playerBuilding.mTimeLastProductionStarted.getTime());
            upgradeTimer.startTimer(500);
            return view;
        }

        @Override
        public void onClick(View view) {
            BuildingSprite sprite = (BuildingSprite)view.getTag();
            Activity owner;
            // If the host activity is gone or finishing, the dialog only closes and nothing else
            // opens.
            if( (owner = activityRef.get()) == null || owner.isFinishing() ){
                UpgradingBuildingsDialog.this.dismiss();
                return;
            }
            if (sprite != null) {
                Intent intent = new Intent();
                // The extras describe a building goal target, using the player building's id.
                intent.putExtra("jp.talveren.rpgplus.extras.type", 15);
                intent.putExtra("jp.talveren.rpgplus.extras.goalTargetType", "building");
                intent.putExtra("jp.talveren.rpgplus.extras.goalTargetId", sprite.buildingInstance.playerBuilding.mId);

                // Only MapViewActivity receives the intent; other hosts still get the upgrade
                // dialog.
                if(owner instanceof MapViewActivity){
                    ((MapViewActivity) owner).onNewIntent(intent);
                }
                // The upgrade dialog gets the same callback that was passed to this dialog, and it
                // is shown before this one is dismissed.
                new BuildingUpgradeDialog(upgradeCallback, owner, sprite).show();
                UpgradingBuildingsDialog.this.dismiss();
            }
        }
    }
}
