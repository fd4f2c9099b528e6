/*
 * Shows a dialog telling the player how much of a resource they need and how much they have for a
 * guild donation. The type string picks the title, icons and action text. For "item" and "token",
 * a need and have both at or below zero swap the need/have area for a donate-all view; any other
 * type is treated as cash and always shows need and have. Both amounts are printed, shortened to
 * whole millions from one million up. A shared listener closes the dialog, and for type "money" it
 * first opens AddFundsActivity.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class GuildNeedDialog extends Dialog
{
    public GuildNeedDialog(GuildDonateActivity activity, String type, long need, long have)
    {
        super(activity, R.style.RPGPlusDialogTheme);
        setContentView(R.layout.guild_donate_need_dialog);
        Resources resource = activity.getResources();
        // The type is compared with equals, so it must not be null.
        if (type.equals("item")) {
            ((TextView) findViewById(R.id.alertTitle)).setText(resource
                    .getText(R.string.guild_donate_need_item_title));
            // The need/have area is hidden in favour of the donate-all view only when both amounts
            // are zero or below; for example, need 0 with have 5 still shows need and have.
            if (need <= 0 && have <= 0) {
                findViewById(R.id.guild_need_have).setVisibility(View.INVISIBLE);
                findViewById(R.id.guild_item_donate_all).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.guild_item_donate_all).setVisibility(View.INVISIBLE);
                findViewById(R.id.guild_need_have).setVisibility(View.VISIBLE);
            }
            ((ImageView) findViewById(R.id.guild_1stitem_imgv))
                    .setBackgroundResource(R.drawable.icon_large_ticket);
            ((TextView) findViewById(R.id.get_achivement_text))
                    .setText(resource.getText(R.string.guild_donate_acquire_guild_point));
            ((ImageView) findViewById(R.id.guild_2nditem_imgv))
                    .setBackgroundResource(R.drawable.small_trophy);
            ((ImageView) findViewById(R.id.guild_3rditem_imgv))
                    .setBackgroundResource(R.drawable.small_trophy);
        } else if (type.equals("token")) {
            ((TextView) findViewById(R.id.alertTitle)).setText(resource
                    .getString(R.string.guild_donate_need_token_title));
            // All three icons show the same image, the store image path of the raid boss token
            // item. This branch needs those three ids to be AsyncImageView in the layout, or the
            // casts fail.
            String item_renderer = AssetUtils.getStoreItemImage2xPath(RaidBossManager.getInstance()
                    .getRaidBossTokenItem().mBaseCacheKey);
            AsyncImageView v1 = (AsyncImageView) findViewById(R.id.guild_1stitem_imgv);
            AsyncImageView v2 = (AsyncImageView) findViewById(R.id.guild_2nditem_imgv);
            AsyncImageView v3 = (AsyncImageView) findViewById(R.id.guild_3rditem_imgv);
            v1.setUrl(item_renderer);
            v2.setUrl(item_renderer);
            v3.setUrl(item_renderer);
            if (need <= 0 && have <= 0) {
                findViewById(R.id.guild_need_have).setVisibility(View.INVISIBLE);
                findViewById(R.id.guild_item_donate_all).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.guild_item_donate_all).setVisibility(View.INVISIBLE);
                findViewById(R.id.guild_need_have).setVisibility(View.VISIBLE);
            }
            ((TextView) findViewById(R.id.get_achivement_text))
                    .setText(resource.getText(R.string.guild_donate_acquire_guild_point));
        } else {
            ((TextView) findViewById(R.id.alertTitle)).setText(resource
                    .getText(R.string.guild_donate_need_cash_title));
            ((ImageView) findViewById(R.id.guild_1stitem_imgv))
                    .setBackgroundResource(R.drawable.icon_large_cash);
            // The cash branch ignores the amounts when choosing views and always shows need and
            // have.
            findViewById(R.id.guild_item_donate_all).setVisibility(View.INVISIBLE);
            findViewById(R.id.guild_need_have).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.get_achivement_text))
                    .setText(resource.getText(R.string.buy_cash));
            ((ImageView) findViewById(R.id.guild_2nditem_imgv))
                    .setBackgroundResource(R.drawable.progression_side_arrow);
            ((ImageView) findViewById(R.id.guild_3rditem_imgv))
                    .setBackgroundResource(R.drawable.progression_side_arrow);
        }

        // Integer division drops the remainder, so 2,750,000 becomes 2 and is shown as the
        // formatted 2 with "M" appended, while 999,999 is shown in full.
        if (need >= 1000000)
            ((TextView) findViewById(R.id.need_amount_text)).setText(FormatUtil
                    .formatNumberToLocalCurrency(need / 1000000) + "M");
        else
            ((TextView) findViewById(R.id.need_amount_text)).setText(FormatUtil
                    .formatNumberToLocalCurrency(need));
        if (have >= 1000000)
            ((TextView) findViewById(R.id.have_amount_text)).setText(FormatUtil
                    .formatNumberToLocalCurrency(have / 1000000) + "M");
        else
            ((TextView) findViewById(R.id.have_amount_text)).setText(FormatUtil
                    .formatNumberToLocalCurrency(have));

        // One listener serves both the cancel button and the action text, and tells them apart by
        // view id.
        CancelOrActionListener ocl = new CancelOrActionListener(this, type, activity);
        this.findViewById(R.id.cancel_dialog_button).setOnClickListener(ocl);
        this.findViewById(R.id.get_achivement_text).setOnClickListener(ocl);
    }

    /**
     * Keeps the type so the action click can decide whether to open the funds screen before
     * closing.
     */
    static class CancelOrActionListener implements View.OnClickListener {
       final GuildNeedDialog dialog;
       final String type;
       final GuildDonateActivity activity;

       CancelOrActionListener(GuildNeedDialog dialog, String type, GuildDonateActivity activity) {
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
                Intent intent = new Intent();
                intent.setClass(this.activity, AddFundsActivity.class);
                this.activity.startActivity(intent);
             }

             // Runs for every type, so the dialog closes whether or not the funds screen was
             // started.
             this.dialog.dismiss();
          }

       }
    }
}
