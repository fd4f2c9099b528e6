/*
 * Shows the upgrade list of one research. onCreate inflates the layout, hides the header value,
 * wires the close and info buttons, takes the title from the "research_name" extra, and passes the
 * serialized "research_upgrades" list together with the database agent to ResearchEntryLoadTask;
 * that task receives this activity and can reach the list view through getDetailList.
 */
package jp.talveren.rpgplus.common.alliancecity.research;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.CloseButtonListener;
import unnamed.ResearchEntryLoadTask;
import unnamed.ResearchInfoClickListener;
import unnamed.ResourceIds;

/**
 * Displays the details of an alliance research.
 */
public class ResearchTreeDetailActivity extends CCActivity {
    /**
     * Found in onCreate before the load task starts, so getDetailList does not return null once
     * the task runs.
     */
    public ListView detailList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.getLayout("ac_research_tree_detail"));

        this.detailList = (ListView) this.findViewById(ResourceIds.getId("detail_list"));
        // hide the header text view
        this.findViewById(ResourceIds.getId("header_value")).setVisibility(View.INVISIBLE);
        this.findViewById(ResourceIds.getId("close_button")).setOnClickListener( new CloseButtonListener(new WeakReference<Activity>(this)));
        this.findViewById(ResourceIds.getId("info_button")).setOnClickListener(new ResearchInfoClickListener(this));

        // get serialized params from intent
        Intent intent = getIntent();
        String researchName = intent.getStringExtra("research_name");

        // The list is handed to ResearchEntryLoadTask unchanged.
        ArrayList researchUpgrades = (ArrayList) intent.getSerializableExtra("research_upgrades");

        // set title label
        CustomTextView titleText = (CustomTextView) this.findViewById(ResourceIds.getId("title_textview"));
        titleText.setText(researchName);

        // requireNonNull throws at once if no database agent is available.
        new ResearchEntryLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), researchUpgrades, this).execute(this);
    }

    public static ListView getDetailList(ResearchTreeDetailActivity activity) {
        return activity.detailList;
    }
}
