package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

/**
 * Receives the defender's composed portrait and shows it as the doors view's right icon.
 */
public class DefenderPortraitListener implements CCPortraitImage.Callback {
    public final AttackDoorsPortraitTask task;

    public DefenderPortraitListener(AttackDoorsPortraitTask task) {
        this.task = task;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        AttackDoorsView view = task.attackDoorsView;
        view.rightIcon = new BitmapDrawable(view.getResources(), bitmap);
        // May be called off the UI thread, so the redraw is only requested.
        view.postInvalidate();
    }
}
