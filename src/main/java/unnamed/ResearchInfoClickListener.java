/*
 * Each click builds and shows an info dialog for the held ResearchTreeDetailActivity. The dialog's
 * title and message are string resources looked up by name at click time.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.research.ResearchTreeDetailActivity;

public class ResearchInfoClickListener implements View.OnClickListener {
    public final ResearchTreeDetailActivity activity;

    public ResearchInfoClickListener(ResearchTreeDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new ConditionalDialogBuilder(this.activity)
                .setTitleResId(ResourceIds.getString("ac_research_detail_info_title"))
                .setMessageResId(ResourceIds.getString("ac_research_detail_info_description")).showDialog();
    }
}
