package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

/**
 * Receives the attacker's composed portrait and shows it as the doors view's left icon.
 */
public class AttackerPortraitListener implements CCPortraitImage.Callback {
    public final AttackDoorsPortraitTask task;

    public AttackerPortraitListener(AttackDoorsPortraitTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        AttackDoorsView view = task.attackDoorsView;
        view.leftIcon = new BitmapDrawable(view.getResources(), bitmap);
        // May be called off the UI thread, so the redraw is only requested.
        view.postInvalidate();
    }
}
