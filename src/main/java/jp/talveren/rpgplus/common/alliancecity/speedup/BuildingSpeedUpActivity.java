/*
 * Lets the player spend speed-up items on one timed alliance-city job while its countdown runs.
 * createIntent packs the job's map id, timer values, type and target id, and onCreate reads them
 * back, starts the timer and starts a load task. setupListView binds the entry list to an adapter
 * whose clicks come back to speedUp, which sends the server action chosen by speedUpType. On
 * success the handler shortens the running timer, prunes used-up entries and records the reduction
 * and the new gold. finishWithResult zeroes the job's time left in the shared info and returns
 * SPEEDUP_DONE.
 */
package jp.talveren.rpgplus.common.alliancecity.speedup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.BuildingSpeedUpClickListener;
import unnamed.BuildingSpeedUpLoadTask;
import unnamed.BuildingSpeedUpTimeUpListener;
import unnamed.ErrorDialogs;
import unnamed.GameDataManager;
import unnamed.AllianceArmyModel;
import unnamed.ResourceIds;
import unnamed.SpeedUpEntry;
import unnamed.SpeedUpListAdapter;
import unnamed.WaitDialog;

public class BuildingSpeedUpActivity extends CCActivity implements SpeedUpListener {
    /**
     * Either code makes ResourceBuildingActivity finish in its onActivityResult.
     */
    public static final int SPEEDUP_DONE = 300;
    public static final int CLOSE_SPEEDUP_DIALOG = 301;

    // input data
    public int mapId;
    public String buildingName;
    public String startDate;
    public int targetId;
    /**
     * Selects the server action in speedUp: 0 upgrade, 1 resource production, 2 material
     * production, 3 research. A missing extra gives -1, and speedUp then returns without sending
     * anything.
     */
    public int speedUpType;

    public AcTimerView timerView;

    /**
     * Passed to the adapter in setupListView; removeCompletedItems prunes it in place.
     */
    public List<SpeedUpEntry> items = new ArrayList<SpeedUpEntry>();
    public SpeedUpListAdapter adapter;

    /**
     * Builds the intent that onCreate reads back under the same extra keys.
     */
    public static Intent createIntent(Context context, SpeedUpItem item, String buildingName) {
        Intent intent = new Intent(context, BuildingSpeedUpActivity.class);
        intent.putExtra("map_id", item.getAcMapId());
        intent.putExtra("building_name", buildingName);
        intent.putExtra("start_date", item.getStartDate());
        intent.putExtra("initial_seconds_to_complete", item.getInitialSecondsToComplete());
        intent.putExtra("seconds_to_complete", item.getSecondsToComplete());
        intent.putExtra("speed_up_type", item.getType());
        intent.putExtra("speed_up_target_id", item.getId());
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.getLayout("ac_building_speed_up"));

        Intent intent = getIntent();
        mapId = intent.getIntExtra("map_id", -1);
        speedUpType = intent.getIntExtra("speed_up_type", -1);
        buildingName = intent.getStringExtra("building_name");
        startDate = intent.getStringExtra("start_date");
        targetId = intent.getIntExtra("speed_up_target_id", -1);

        // Both default to 0 when the extra is absent.
        final long secondsToComplete = intent.getLongExtra("seconds_to_complete", 0);
        final long initialSecondsToComplete = intent.getLongExtra("initial_seconds_to_complete", 0);

        TextView title = (TextView) findViewById(ResourceIds.getId("title"));
        title.setText(getString(ResourceIds.getString("ac_building_speed_up_title"), buildingName));

        TextView gold = (TextView) findViewById(ResourceIds.getId("gold_textview"));
        // Read from the shared player state; the success handler reads it again after each
        // speed-up.
        long playerCash = readGold();
        gold.setText(String.valueOf(playerCash));

        timerView = (AcTimerView) findViewById(ResourceIds.getId("timer"));
        timerView.setStartDate(startDate);
        timerView.setInitSecondsToComplete(initialSecondsToComplete);
        timerView.setSecondsToComplete(secondsToComplete);
        timerView.setOnTimeUpListener(new BuildingSpeedUpTimeUpListener(this));
        timerView.startTimer();

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new BuildingSpeedUpClickListener(this));

        BuildingSpeedUpLoadTask loadTask = new BuildingSpeedUpLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        loadTask.execute(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerView != null) {
            timerView.startTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timerView != null) {
            timerView.stopTimer();
        }
    }

    /**
     * One handler per request, carrying the seconds that this request removes from the timer.
     */
    private class SpeedUpCommandHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final long speedUpSeconds;

        public SpeedUpCommandHandler(Context context, long seconds) {
            this.contextRef = new WeakReference<Context>(context);
            this.speedUpSeconds = seconds;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // Example: 600 seconds left and an item that reduces 300 seconds leaves 300, and the
            // timer is restarted from there.
            long secondsLeft = timerView.getSecondsToComplete() - speedUpSeconds;
            timerView.setSecondsToComplete(secondsLeft);
            timerView.startTimer();

            removeCompletedItems();
            adapter.notifyDataSetChanged();

            // Applies the same reduction to the shared alliance-city info for this job.
            GameDataManager.INSTANCE.allianceCityInfo.updateReducedSeconds(mapId, speedUpType, speedUpSeconds);

            TextView gold = (TextView) findViewById(ResourceIds.getId("gold_textview"));
            gold.setText(String.valueOf(readGold()));
        }

        @Override
        public void onCommandError(CommandResponse response, String errorTitle, String errorMessage) {
            WaitDialog.close();
            ErrorDialogs.showError(errorMessage, errorTitle, contextRef.get());
        }
    }


    public final long readGold() {
        return GameDataManager.INSTANCE.playerState.getGold();
    }
    
    @Override
    public void speedUp(int recordId, long reducedSeconds, boolean withOvertime) {
        String action;
        switch (speedUpType) {
            case 0:
                action = "use_speedup_item_to_upgrade";
                break;
            case 1:
                action = "use_speedup_item_to_produce_ac_resource";
                break;
            case 2:
                action = "use_speedup_item_to_produce_ac_material";
                break;
            case 3:
                action = "use_speedup_item_for_research";
                break;
            default:
                return;
        }

        WaitDialog.show(this);
        // The reply goes here; its success and error paths both close the wait dialog shown above.
        CommandProtocol command = new SpeedUpCommandHandler(this, reducedSeconds);
        WeakReference<Context> context = new WeakReference<Context>(this);

        ArrayList<Object> list = new ArrayList<Object>();
        switch (speedUpType) {
            case 0:
            case 1:
            case 2:
                list.add(mapId);
                list.add(recordId);
                list.add(startDate);
                list.add(withOvertime);
                break;
            case 3:
                list.add(mapId);
                list.add(targetId);
                list.add(recordId);
                list.add(withOvertime);
                break;
        }

        Command useSpeedUp = new Command(context, action, "alliancecity.alliancecity", list, command);
    }

    public final void finishWithResult() {
        // Zeroes this job's time left in the shared info before returning SPEEDUP_DONE.
        GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(mapId, speedUpType, 0L);

        setResult(SPEEDUP_DONE, new Intent());
        finish();
    }

    public final void removeCompletedItems() {
        // Removes only the entries for the two item ids checked below, and only once the player
        // holds none of them; other entries stay even at zero quantity. Returns unchanged when
        // there is no player state.
        List<SpeedUpEntry> toRemove = new ArrayList<SpeedUpEntry>(2);

        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        if (player == null) {
            return;
        }

        for (SpeedUpEntry item : items) {
            int itemId = item.itemId;
            long quantity = player.getItemQuantity(itemId);
            if (quantity <= 0 && (itemId == 50000482 || itemId == 50000483)) {
                toRemove.add(item);
            }
        }

        // Collecting first and removing afterwards avoids changing the list while the for-each
        // loop is still iterating over it.
        items.removeAll(toRemove);
    }

    public final void setupListView() {
        ListView listView = (ListView) findViewById(ResourceIds.getId("listview"));

        adapter = new SpeedUpListAdapter(this, items);
        // Routes the adapter's item clicks back to speedUp on this activity.
        adapter.speedUpListener = this;
        listView.setAdapter(adapter);
    }
}
