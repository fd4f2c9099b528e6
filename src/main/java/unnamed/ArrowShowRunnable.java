package unnamed;

import android.view.View;
import android.view.WindowManager;

/**
 * Used to show the arrow once the anchor view's width and height are non-zero.
 */
public class ArrowShowRunnable implements Runnable {
   public final PopupHelper host;
   public final View targetView;
   public final ImageTipPopup arrow;
   public final int xOffset;
   public final int yOffset;

   public ArrowShowRunnable(PopupHelper host, View anchor, ImageTipPopup arrow, int xOffset,
                     int yOffset) {
      this.host = host;
      this.targetView = anchor;
      this.arrow = arrow;
      this.xOffset = xOffset;
      this.yOffset = yOffset;

   }

   @Override
   public void run() {
      // Adjust the arrow's position to the anchor view's position.
      if (targetView.getWidth() > 0 && targetView.getHeight() > 0) {
         try {
            arrow.positionAt(targetView, xOffset, yOffset);
            PopupHelper.setSecondaryPopup(host, arrow);
         } catch (WindowManager.BadTokenException ex) {
            StringBuilders.of("showArrow() failed! ").append(ex.getMessage()).toString();
         }
      } else {
         // The anchor view has no size yet; try again.
         host.positionPopup(arrow, targetView, xOffset, yOffset);
      }
   }
}
