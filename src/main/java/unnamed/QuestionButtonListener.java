/*
 * Forwards each click on its view, with that view, to the hero equip profile activity's
 * onQuesionButtonClick; the listener holds no other state.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;

public class QuestionButtonListener implements View.OnClickListener {
    public final HeroEquipProfileActivity activity;

    public QuestionButtonListener(HeroEquipProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the hero equip help pages.
        activity.onQuesionButtonClick(v);
    }
}
