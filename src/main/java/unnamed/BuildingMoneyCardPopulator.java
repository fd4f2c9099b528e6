/*
 * Fills the money section of a building card. When the subject's local player building produces
 * money, it shows the harvest quantity and a collect timer. The timer reads "ready" if the
 * building is among the building manager's collectable buildings, and otherwise counts down to the
 * end of the current production run. A subject without a placed player building shows its base
 * output time instead. A null state or a non-money building hides the stats layout.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.core.time.TimeFormatter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.PlayerBuilding;

/**
 * Shows a building's income and the time until its money can be collected
 */
public class BuildingMoneyCardPopulator extends AbstractCardPopulator<CardSubject> {

    public final TextView incomeView;
    public final FormattingTimerTextView collectTimer;
    public final View statsLayout;
    /**
     * One formatter per populator, handed to the timer each time a countdown starts.
     */
    public final TimeFormatter timeFormatter = new DurationFormatter(2, 2, false);

    public BuildingMoneyCardPopulator(View view) {
        super(view);
        // The income and timer views are looked up inside this layout, so it must be present in
        // the card view.
        statsLayout = view.findViewById(R.id.building_money_stats_layout);
        incomeView = (TextView) statsLayout.findViewById(R.id.income_value);
        collectTimer =  (FormattingTimerTextView) statsLayout.findViewById(R.id.collect_in_value);
    }

    @Override
    public void populate(CardSubject building) {
        PlayerBuildingState pBuildingState = building.getLocalPlayerBuilding();
        if (pBuildingState != null && pBuildingState.isMoney()) {
            incomeView.setText(NumberFormatter.format(pBuildingState.getHarvestQuantity()));
            PlayerBuilding playerBuilding = pBuildingState.playerBuilding;
            if (playerBuilding != null) {
                // The building is ready when it is among the collectable buildings
                int buildingId = playerBuilding.mId;
                boolean isReady = false;
                // Linear scan matching on player building id; the first match ends it.
                for (BuildingSprite mapBuilding : GameHolder.instance.buildingManager.collectableBuildings) {
                    if (mapBuilding.buildingInstance.playerBuilding.mId == buildingId) {
                        isReady = true;
                        break;
                    }
                }
                if (isReady) {
                    collectTimer.setText(R.string.ready);
                } else {
                    double timeProduceStart = playerBuilding.mTimeLastProductionStarted.getTime();
                    // End time in milliseconds is start plus hours times 3,600,000. For example, a
                    // start of 1,000,000 ms with 1.5 hours gives 1,000,000 + 5,400,000 =
                    // 6,400,000. The floor drops any sub-millisecond part from the double sum.
                    long timeToProduce = (long) Math.floor(timeProduceStart + playerBuilding.mGeneratedPlayerBuildingValues.mHoursToOutput * 3600 * 1000); //convert to milliseconds
                    collectTimer.setTimeFormatter(timeFormatter);
                    collectTimer.setEndTime(timeToProduce);
                    collectTimer.startTimer(500);
                }
            } else {
                // Without a player building there is no production start, so only the building's
                // base hours can be shown.
                collectTimer.setText(FormatUtils.formatBuildingTime(building.getBuilding().mBaseHoursToOutput));
            }
            if (statsLayout != null) {
                statsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (statsLayout != null) {
                statsLayout.setVisibility(View.GONE);
            }
        }
    }

}
