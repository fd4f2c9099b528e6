package jp.talveren.rpgplus.game.activities.faction;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;

/**
 * Handles the cancel button and the action text of GuildNeedDialog.
 */
class GuildNeedDialog$1 implements View.OnClickListener {
   final GuildNeedDialog dialog;
   final String type;
   final GuildDonateActivity activity;

   GuildNeedDialog$1(GuildNeedDialog dialog, String type, GuildDonateActivity activity) {
      this.dialog = dialog;
      this.type = type;
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      if(v.getId() == R.id.cancel_dialog_button) {
         this.dialog.dismiss();
      } else if(v.getId() == R.id.get_achivement_text) {
         // Send player to add funds activity
         if(this.type.equals("money")) {
            // Only type "money" opens add funds. Other types reaching the cash version just close
            // the dialog.
            Intent intent = new Intent();
            intent.setClass(this.activity, AddFundsActivity.class);
            this.activity.startActivity(intent);
         }

         // Dismissed after the intent starts, and for every other type as well.
         this.dialog.dismiss();
      }

   }
}
