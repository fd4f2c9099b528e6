/*
 * Puts a loaded portrait bitmap in as the right icon of the owner task's attack doors view and
 * asks for a redraw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class DoorsPortraitCallback implements CCPortraitImage.Callback {
    public final AttackDoorsPortraitTask owner;

    public DoorsPortraitCallback(AttackDoorsPortraitTask owner) {
        this.owner = owner;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        owner.attackDoorsView.rightIcon = new BitmapDrawable(bitmap);
        // postInvalidate queues the redraw for the UI thread, so it may be called from a
        // background thread.
        owner.attackDoorsView.postInvalidate();
    }
}
