/*
 * Modal dialog offering a health refill paid in raid boss tokens. Construction fills in the token
 * cost, the token icon and a line stating how many tokens come with the refill, all read from the
 * RaidBossManager singleton and its current event, then wires the close and ok buttons. The ok
 * button's handler is wrapped in a FilteredOnClickListener before it is set.
 */
package jp.talveren.rpgplus.game.activities.raidboss.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

import unnamed.nv;

public class PurchaseHealthRefillDialog extends DialogView {
    private static final String logTag = PurchaseHealthRefillDialog.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    public PurchaseHealthRefillDialog(Context context) {
        super(R.layout.custom_raidboss_purchase_health_refill_dialog, R.style.CCDialog, context, Flag.MODAL);
        bindRefillInfo(context.getResources());
        setupClickListeners();
    }

    private void bindRefillInfo(Resources resources) {
        RaidBossManager manager = RaidBossManager.getInstance();
        RaidBossEvent event = manager.getRaidBossEvent();

        int refillCost = event.mRefillCost;
        ((TextView) findViewById(R.id.healthRefillDialogTokenCost)).setText(String.valueOf(refillCost));

        String imageUrlString = manager.getRaidBossTokenImageUrlString();
        AsyncImageView tokenImageView = (AsyncImageView) findViewById(R.id.healthRefillDialogTokenIcon);
        tokenImageView.setUrl(imageUrlString);

        TextView tokensToBeReceivedInfo = (TextView) findViewById(R.id.healthRefillDialogTokenInfo);
        int tokensToBeReceivedNum = manager.getNumRaidbossTokensToBeSoldWithHealth();
        Item tokenItem = manager.getRaidBossEvent().mTokenItem;
        // With no token item the name is empty; otherwise the singular name is used only for
        // exactly one token, e.g. 1 uses mName while 0 or 5 use mPluralName.
        String tokensName = ((tokenItem == null) ? ""
                : ((tokensToBeReceivedNum == 1) ? tokenItem.mName : tokenItem.mPluralName));

        // The resource template gets the count and name as strings, and its result is parsed as
        // HTML so markup in the resource shows as styled spannable text.
        String receivedInfo = resources.getString(R.string.raidboss_token_refill_purchase_info,
                String.valueOf(tokensToBeReceivedNum), tokensName);
        tokensToBeReceivedInfo.setText(Html.fromHtml(receivedInfo), TextView.BufferType.SPANNABLE);
    }

    private void setupClickListeners() {
        View buyTokensButton = findViewById(R.id.okButton);
        View closeButton = findViewById(R.id.ccHeaderCloseButton);

        CloseButtonOnClickListener onClickClose = new CloseButtonOnClickListener(this);
        // The handler is built with this dialog passed as both arguments.
        nv onClickPurchaseTokens = new nv(this, this);

        closeButton.setOnClickListener(onClickClose);
        buyTokensButton.setOnClickListener(new FilteredOnClickListener(onClickPurchaseTokens));
    }
}
