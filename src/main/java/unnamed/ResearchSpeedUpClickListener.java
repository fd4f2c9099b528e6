/*
 * When clicked, opens the building speed-up screen for an active research, passing the research's
 * name. The screen is started for a result from the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.data.databaserow.AcResearch;

public class ResearchSpeedUpClickListener implements View.OnClickListener {
    public final ResearchTreeFragment fragment;
    public final AcGuildResearchActive active;
    public final AcResearch research;

    public ResearchSpeedUpClickListener(ResearchTreeFragment fragment, AcGuildResearchActive active,
                                        AcResearch research) {
        this.fragment = fragment;
        this.active = active;
        this.research = research;
    }

    @Override
    public void onClick(View v) {
        Intent intent = BuildingSpeedUpActivity.createIntent(this.fragment.getActivity(), this.active, this.research.name);
        // Starting from the fragment rather than its activity routes the result back to the
        // fragment under request code 1337.
        this.fragment.startActivityForResult(intent, 1337, null);
    }
}
