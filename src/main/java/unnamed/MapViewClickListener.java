/*
 * Dispatches clicks on the map screen's top controls for MapViewActivity. Each branch compares the
 * clicked view by reference with one of the activity's buttons, the first match wins, and
 * unmatched views do nothing. Branches start an area change task, open sale or options dialogs,
 * launch activities, or travel to the hood map, reading player and alliance city state from
 * GameDataManager.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.leaderboard.AcLeaderboardActivity;
import jp.talveren.rpgplus.common.alliancecity.temporaryboost.TemporaryBoostBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildTemporaryBoostActive;
import jp.talveren.rpgplus.common.model.json.AllianceCityInfo;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalBrowserActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.news.NewsRequestActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

/**
 * Listener that watches for and responds to clicks on the various elements displayed on the
 * top of the map view.
 */
public class MapViewClickListener extends ThrottleOnClickListener {
    public final MapViewActivity mapActivity;

    public MapViewClickListener(MapViewActivity mapActivity) {
        this.mapActivity = mapActivity;
    }

    @Override
    public void doOnClick(View v) {
        // The move-area button starts an AreaChangeTask, executed against the map activity, with
        // the shared AreaSessionManager instance.
        if (v == mapActivity.moveAreaButton) {
            AreaSessionManager manager = AreaSessionManager.instance;
            // requireNonNull throws NullPointerException at once if the database agent is null,
            // rather than handing null to the task.
            new AreaChangeTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), manager).execute(mapActivity);
        }
        else if (v == MapViewActivity.getEnergyButton(mapActivity)) {
            // Player state is read again on each click, so the comparison uses current values.
            AllianceArmyModel ps = GameDataManager.INSTANCE.playerState;
            // When energy is below getEbHealthMax, the sale dialog opens with false, the same flag
            // the energy refill button passes; otherwise the activity's dialog 0 is shown.
            if (ps.getEnergy() < ps.getEbHealthMax()) {
                NeedStaminaSaleDialog.launchSaleDialog(mapActivity, false);
            } else {
                mapActivity.showDialog(0);
            }
        }
        else if (v == MapViewActivity.getStaminaButton(mapActivity)) {
            AllianceArmyModel ps = GameDataManager.INSTANCE.playerState;
            // Same pattern for stamina against getWdHealthMaxTime: it passes true, like the
            // stamina refill button, and falls back to dialog 1.
            if (ps.getStamina() < ps.getWdHealthMaxTime()) {
                NeedStaminaSaleDialog.launchSaleDialog(mapActivity, true);
            } else {
                mapActivity.showDialog(1);
            }
        }
        else if (v == MapViewActivity.getOptionsButton(mapActivity)) {
            // A new options dialog is built on every click.
            MapOptionsDialog dialog = new MapOptionsDialog(mapActivity);
            dialog.show();
        }
        else if (v == MapViewActivity.getEnergyRefillButton(mapActivity)) {
            NeedStaminaSaleDialog.launchSaleDialog(mapActivity, false);
        }
        else if (v == MapViewActivity.getStaminaRefillButton(mapActivity)) {
            NeedStaminaSaleDialog.launchSaleDialog(mapActivity, true);
        }
        else if (v == MapViewActivity.getLeaderboardButton(mapActivity)) {
            Intent intent = new Intent(mapActivity, AcLeaderboardActivity.class);
            mapActivity.startActivity(intent);
        }
        else if (v == MapViewActivity.getNewsButton(mapActivity)) {
            Intent intent = new Intent(mapActivity, NewsRequestActivity.class);
            intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 0);
            // News, main menu and goals are all started for a result with the same request code.
            mapActivity.startActivityForResult(intent, 1337);
            // Both the news count and the news button are hidden once the news screen is opened.
            mapActivity.findViewById(R.id.ac_news_count_textview).setVisibility(View.INVISIBLE);
            MapViewActivity.getNewsButton(mapActivity).setVisibility(View.INVISIBLE);
        }
        else if (v == MapViewActivity.getTemporaryBoostButton(mapActivity)) {
            AllianceCityInfo info = GameDataManager.INSTANCE.allianceCityInfo;
            // With no active boosts the click is ignored, so get(0) below runs only on a non-empty
            // list.
            if (info.temporaryBoostActives.size() < 1) {
                return;
            }

            // Only the first active boost is used.
            AcGuildTemporaryBoostActive active = info.temporaryBoostActives.get(0);
            TemporaryBoostBuildingActivity.launch(mapActivity, active.acMapId);
        }
        else if (v == MapViewActivity.getQuickActionButton(mapActivity)) {
            mapActivity.onQuickActionClicked();
        }
        else if (v == mapActivity.getMainMenuButton()) {
            Intent intent = new Intent(mapActivity, MenuActivity.class);
            mapActivity.startActivityForResult(intent, 1337);
        }
        else if (v == mapActivity.getGoalsButton()) {
            Intent intent = new Intent(mapActivity, GoalBrowserActivity.class);
            mapActivity.startActivityForResult(intent, 1337);
        }
        else if (v == mapActivity.getHoodButton()) {
            // Travel to the hood map passes null for both extra arguments.
            mapActivity.travel(MapConstants.MapType.HOOD, null, null);
        }
    }
}
