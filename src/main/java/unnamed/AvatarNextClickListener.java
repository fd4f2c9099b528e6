/*
 * Moves the avatar chooser to the next outfit set for the logged-in player's gender, wrapping past
 * the end. It then runs the activity's outfit-load task with that set.
 */
package unnamed;

import android.view.View;

import java.util.List;

import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.game.activities.avatarcreator.AvatarChooserActivity;

public class AvatarNextClickListener implements View.OnClickListener {
    public final AvatarChooserActivity activity;

    public AvatarNextClickListener(AvatarChooserActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        List outfits;
        GameDataManager manager = GameDataManager.INSTANCE;
        // Any gender other than MALE, including null, uses the female list.
        if (Gender.MALE.equals(manager.loginCallback.gender)) {
            // The modulo wraps the index, so with 3 male sets index 2 becomes 0. An empty list
            // makes the modulo throw ArithmeticException.
            AvatarChooserActivity.setMaleIndex(this.activity, (AvatarChooserActivity.maleIndexOf(this.activity) + 1) % manager.maleOutfits.size());
            outfits = manager.maleOutfits.get(AvatarChooserActivity.maleIndexOf(this.activity));
        } else {
            AvatarChooserActivity.setFemaleIndex(this.activity, (AvatarChooserActivity.femaleIndexOf(this.activity) + 1) % manager.femaleOutfits.size());
            outfits = manager.femaleOutfits.get(AvatarChooserActivity.femaleIndexOf(this.activity));
        }
        // A single task is kept per activity: the first click creates it, and later clicks only
        // swap in the new outfits before executing it again.
        if (AvatarChooserActivity.loadTaskOf(this.activity) == null) {
            AvatarChooserActivity.setLoadTask(this.activity, this.activity.new LoadOutfitTask(outfits));
        } else {
            AvatarChooserActivity.loadTaskOf(this.activity).setArgs(outfits);
        }
        AvatarChooserActivity.loadTaskOf(this.activity).execute(new AvatarChooserActivity[]{this.activity});
    }
}
