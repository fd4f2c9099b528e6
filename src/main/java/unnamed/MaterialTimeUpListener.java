package unnamed;

import jp.talveren.rpgplus.common.alliancecity.material.MaterialBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.uilib.text.TimerTextView;

/**
 * Ends the running material production of a material building cell when its timer runs out: the
 * timer stops and the production is marked finished in the alliance city info, whose observers
 * then refresh the screen.
 */
public class MaterialTimeUpListener implements TimerTextView.OnTimeUpListener {

    public final MaterialBuildingAdapter.MaterialItemHolder holder;
    public final MaterialBuildingActivity activity;

    public MaterialTimeUpListener(MaterialBuildingAdapter.MaterialItemHolder holder, MaterialBuildingActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onTimeUp() {
        holder.timer.stopTimer();
        AcGuildProduceAcMaterial production = activity.materialBuilding == null ? null : activity.materialBuilding.currentProduction;
        if (production != null) {
            GameDataManager.INSTANCE.allianceCityInfo.updateTimeLeft(production, 0L);
        }
    }
}
