/*
 * Reuses the skills list screen with the tutorial_skills_list layout returned by getLayout, and
 * after the parent's setup hands the close button to CommonUtils.setActivityClickListener.
 */
package jp.talveren.rpgplus.game.activities.tutorial;

import android.os.Bundle;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.profile.SkillsListActivity;

import unnamed.CommonUtils;

public class TutorialSkillsActivity extends SkillsListActivity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public int getLayout() {
        return R.layout.tutorial_skills_list;
    }
}
