/*
 * Maps a check change in the avatar chooser's radio group to a gender and passes it, with the
 * activity, to the static selectGender method.
 */
package unnamed;

import android.widget.RadioGroup;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;

public class AvatarGenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final AvatarChooserActivity activity;

    /**
     * Creates a new {@link AvatarGenderCheckListener} for the activity.
     *
     * @param activity The activity this callback will be registered to.
     */
    public AvatarGenderCheckListener(final AvatarChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final Gender selectedGender;
        // Only the male and female radio button ids map to a gender value.
        if (checkedId == R.id.avatar_male_radiobutton) {
            selectedGender = Gender.MALE;
        } else if (checkedId == R.id.avatar_female_radiobutton) {
            selectedGender = Gender.FEMALE;
        } else {
            // Any other id returns without calling selectGender, so the current gender stays as it
            // was. An example is the -1 that RadioGroup passes when its check is cleared.
            return;
        }
        AvatarChooserActivity.selectGender(this.activity, selectedGender);
    }
}
