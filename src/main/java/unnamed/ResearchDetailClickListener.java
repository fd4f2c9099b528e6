/*
 * On click, opens ResearchTreeDetailActivity for one research. It passes the research name and the
 * upgrades listed under the guild research's id in the owning fragment's research data.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity;
import jp.talveren.rpgplus.common.model.json.AcGuildResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.AcResearchUpgrade;

public class ResearchDetailClickListener implements View.OnClickListener {

    public final ResearchTreeFragment owner;
    public final AcGuildResearch guildResearch;
    public final AcResearch research;

    public ResearchDetailClickListener(ResearchTreeFragment owner, AcGuildResearch guildResearch, AcResearch research) {
    	this.owner = owner;
        this.guildResearch = guildResearch;
        this.research = research;
    }

    @Override
    public void onClick(View v)
    {
        // The map lookup returns null when no upgrades are listed for this research id. In that
        // case the extra is null.
        ArrayList<AcResearchUpgrade> upgrades = ResearchTreeFragment.getResearchData(owner).upgradesByResearch.get(guildResearch.researchId);
        Intent intent = new Intent();
        intent.setClass(owner.getActivity(), ResearchTreeDetailActivity.class);
        intent.putExtra("research_name", research.name);
        // An ArrayList goes through the Serializable overload of putExtra.
        intent.putExtra("research_upgrades", upgrades);
        // A null options bundle starts the activity with default options.
        owner.startActivity(intent, null);
    }
}
