/*
 * Shows a dialog comparing how much of a resource is needed with how much the player has, offering
 * a close button and a more button that opens AddFundsActivity. The base constructor inflates the
 * layout, keeps the shared views in fields and formats both amounts; the nested ItemNeedDialog and
 * CashNeedDialog constructors run after it and fill the title and icons for an item or for cash.
 * As a CommandProtocol it also closes itself and the WaitDialog when a command finishes, showing
 * an error dialog for a failed command that returns a code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class FactionNeedDialog extends BaseDialog implements View.OnClickListener, CommandProtocol {
    public final TextView titleText;
    public final RPGPlusAsyncImageView bigImage;
    public final RPGPlusAsyncImageView needIcon;
    public final RPGPlusAsyncImageView haveIcon;
    public final View needLayout;
    public final View haveLayout;
    public final View infoText;

    public FactionNeedDialog(Context context, long need_amount, long have_amount) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));

        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(ResourceIds.getLayout("faction_need_dialog"));

        titleText = (TextView) findViewById(ResourceIds.getId("title_textview"));
        bigImage = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("big_imageview"));
        needIcon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("need_icon_imageview"));
        haveIcon = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("have_icon_imageview"));
        needLayout = findViewById(ResourceIds.getId("need_layout"));
        haveLayout = findViewById(ResourceIds.getId("have_layout"));
        infoText = findViewById(ResourceIds.getId("info_textview"));

        TextView needText = (TextView) findViewById(ResourceIds.getId("need_textview"));
        TextView haveText = (TextView) findViewById(ResourceIds.getId("have_textview"));

        // Both amounts go through NumberFormatter; the subclasses change labels, colours and icons
        // but not these texts.
        needText.setText(NumberFormatter.format(need_amount));
        haveText.setText(NumberFormatter.format(have_amount));

        // Both buttons share this dialog as listener; onClick tells them apart by view id.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(this);
        findViewById(ResourceIds.getId("more_button")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.getId("close_button")) {
            dismiss();
        } else if (view.getId() == ResourceIds.getId("more_button")) {
            Intent intent = new Intent();
            Context context = getContext();
            intent.setClass(context, AddFundsActivity.class);
            // The activity is started from the dialog's own context before the dialog is
            // dismissed.
            context.startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onCommandError(CommandResponse response, String code, String extra) {
        // Success and error both dismiss this dialog and close the WaitDialog first.
        dismiss();
        WaitDialog.close();

        // TextUtils.isEmpty is true for null and empty codes, which get no error dialog.
        if (!TextUtils.isEmpty(code)) {
            ErrorDialogs.showDialog(code, getContext(), null);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse commandresponse) {
        dismiss();
        WaitDialog.close();
    }

    public static final class ItemNeedDialog extends FactionNeedDialog {

        public ItemNeedDialog(Context context, Item item, long need_amount, long have_amount) {
            super(context, need_amount, have_amount);

            infoText.setVisibility(View.INVISIBLE);

            String needMoreText = context.getResources().getString(ResourceIds.getString("need_more"));
            Item raidToken = RaidBossManager.getInstance().getTokenItem();
            // The raid token is checked for null and then matched by mId; when it matches, the
            // token's own plural name fills the need_more text, which is then upper-cased.
            if (null != raidToken && item.mId == raidToken.mId) {
                needMoreText = String.format(needMoreText, raidToken.mPluralName).toUpperCase();
            } else {
                needMoreText = String.format(needMoreText, item.mPluralName).toUpperCase();
            }
            titleText.setText(needMoreText);

            // image path
            String iconPath = ImagePaths.storeItemRetinaPath(item.mBaseCacheKey);
            bigImage.loadImage(iconPath);
            needIcon.loadImage(iconPath);
            haveIcon.loadImage(iconPath);

            // cleanup
            GameUiHelper.release();
        }
    }

    public static final class CashNeedDialog extends FactionNeedDialog {
        public CashNeedDialog(Context context, long need_amount, long have_amount) {
            super(context, need_amount, have_amount);

            Resources resources = context.getResources();

            // The base constructor keeps these two text views only as locals, so they are looked
            // up again here to recolour them.
            TextView needText = (TextView) findViewById(ResourceIds.getId("need_textview"));
            TextView haveText = (TextView) findViewById(ResourceIds.getId("have_textview"));

            titleText.setText(resources.getText(ResourceIds.getString("faction_need_cash")));
            bigImage.setBackgroundResource(ResourceIds.getDrawable("icon_cash_big"));
            infoText.setVisibility(View.INVISIBLE);
            needLayout.setVisibility(View.VISIBLE);
            haveLayout.setVisibility(View.VISIBLE);

            Drawable cash_small = resources.getDrawable(ResourceIds.getDrawable("icon_cash_currency_small"));
            // A single Drawable instance, sized 60 by 60, is set as the background of both icons.
            cash_small.setBounds(0, 0, 60, 60);
            needIcon.setBackgroundDrawable(cash_small);
            haveIcon.setBackgroundDrawable(cash_small);

            haveText.setTextColor(resources.getColor(ResourceIds.getColor("money_green")));
            needText.setTextColor(resources.getColor(ResourceIds.getColor("money_green")));

        }
    }
}
