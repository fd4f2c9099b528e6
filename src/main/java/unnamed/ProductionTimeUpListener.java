package unnamed;

import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;
import jp.talveren.rpgplus.common.ui.AcTimerView;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Ends the running resource production of a building screen when its timer runs out: the timer
 * stops and the production is marked finished in the alliance city info, whose observers then
 * refresh the screen.
 */
public class ProductionTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final ResourceBuildingFragment fragment;
    public final AcTimerView timerView;

    public ProductionTimeUpListener(ResourceBuildingFragment fragment, AcTimerView timerView) {
        this.fragment = fragment;
        this.timerView = timerView;
    }

    @Override
    public void onTimeUp() {
        timerView.stopTimer();
        AcGuildProduceAcResource production = fragment.building == null ? null : fragment.building.currentProduction;
        // marked finished once: the city info's observers would restart the timer, whose time-up comes here again
        if (production != null && production.timeLeft > 0) {
            production.timeLeft = 0;
            GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(production, 0L);
        }
    }
}
