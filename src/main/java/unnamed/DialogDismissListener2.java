package unnamed;

import android.view.View;

/**
 * Listener that closes the given dialog when clicked.
 */
public class DialogDismissListener2 implements View.OnClickListener {
   public final WarStartupPopup dialog;

   public DialogDismissListener2(WarStartupPopup dialog) {
       this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
       // Any view using this listener closes the popup; which view was clicked does not matter.
       dialog.dismiss();
   }
}
