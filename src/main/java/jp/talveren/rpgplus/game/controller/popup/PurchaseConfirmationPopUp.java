/*
 * Confirmation dialog for a purchase, with subclasses supplying onConfirm. The positive button
 * runs onConfirm and then dismisses; the close and negative buttons only dismiss. show() reads the
 * "purchasePopUpToggle" preference (true by default), and when it is off the dialog is never
 * shown: the purchase is confirmed and dismissed straight away.
 */
package jp.talveren.rpgplus.game.controller.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

import unnamed.BaseDialog;
import unnamed.CommonUtils;
import unnamed.GameServices;

public abstract class PurchaseConfirmationPopUp extends BaseDialog implements View.OnClickListener {

   public PurchaseConfirmationPopUp(Context context, String title, String info) {
      super(context, R.style.Theme_Translucent_Dim);
      setContentView(R.layout.faction_dialog);

      ((TextView)findViewById(R.id.title_textview)).setText(title);
      ((TextView)findViewById(R.id.info_textview)).setText(info);

      findViewById(R.id.close_button).setOnClickListener(this);
      CommonUtils.setDialogButtonListeners(this, R.id.neg_button, this, R.id.pos_button, this);
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
      case R.id.pos_button:
         // No break here, so confirming also dismisses the dialog.
         onConfirm();
         // Falling through.
      case R.id.close_button:
      case R.id.neg_button:
         dismiss();
         break;
      }
   }

   public abstract void onConfirm();

   @Override
   public void show() {
      boolean shouldPopup = GameServices.getUpdateManager().preferences.getBoolean("purchasePopUpToggle", true);

      if (shouldPopup) {
         super.show();
      } else {
         onConfirm();
         dismiss();
      }
   }
}
