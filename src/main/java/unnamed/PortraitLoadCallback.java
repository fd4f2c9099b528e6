/*
 * When the portrait bitmap loads, wraps it in a BitmapDrawable as the owner's AttackDoorsView left
 * icon. It then calls postInvalidate, which schedules a redraw and may be called off the UI
 * thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.rpgplus.game.datamodel.CCPortraitImage;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;

public class PortraitLoadCallback implements CCPortraitImage.Callback {

   public final AttackDoorsPortraitTask owner;


   public PortraitLoadCallback(AttackDoorsPortraitTask owner) {
      this.owner = owner;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap) {
      this.owner.attackDoorsView.leftIcon = new BitmapDrawable(bitmap);
      this.owner.attackDoorsView.postInvalidate();
   }
}
