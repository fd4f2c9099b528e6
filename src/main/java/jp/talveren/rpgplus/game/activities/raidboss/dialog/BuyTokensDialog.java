/*
 * Modal dialog for buying a bulk pack of raid boss tokens. The constructor fills in the token
 * icon, name, pack size and price from the RaidBossManager singleton, shows how many tokens the
 * player holds, and wires the buy and close buttons. Buying checks gold against the pack price;
 * with enough gold it runs a BuyTokensCommand whose protocol object receives this dialog,
 * otherwise it opens a need-more-gold dialog. The static refreshTokenAmount lets other code
 * rewrite the owned-token line.
 */
package jp.talveren.rpgplus.game.activities.raidboss.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.raidboss.command.BuyTokensCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.nu;

public class BuyTokensDialog extends DialogView {

    /**
     * Reads whatever player the manager holds at call time, so the line shows a new count only if
     * this is called after the manager's player is replaced.
     */
    public static void refreshTokenAmount(BuyTokensDialog buyTokensDialog) {
        buyTokensDialog.updateTokenAmountText();
    }

    public BuyTokensDialog(Context context, final ProgressBarManager progressBarManager, String imageUrlString, String tokenName) {
        super(R.layout.custom_raidboss_buy_tokens_dialog, R.style.CCDialog, context, Flag.MODAL);
        AsyncImageView icon = (AsyncImageView) findViewById(R.id.buyTokensDialogTokenIcon);
        icon.setUrl(imageUrlString);

        TextView costAmountView = (TextView) findViewById(R.id.buyTokensDialogCostAmount);
        ((TextView) findViewById(R.id.buyTokensDialogTokensName)).setText(tokenName);

        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        // Pack size and price are read once here and captured as finals, so the buy listener sends
        // these values even if the manager's figures change while the dialog is open.
        final int numTokens = raidBossManager.getNumRaidbossTokensToBeSold();
        ((TextView) findViewById(R.id.buyTokensDialogTokenAmount)).setText("x" + numTokens);

        final int price = raidBossManager.getRaidbossTokensBulkCost();
        costAmountView.setText(String.valueOf(price));

        updateTokenAmountText();
        setupOnClickListeners(numTokens, price, progressBarManager);
    }

    /**
     * Compares the active player's gold at click time, not at construction; equal gold is enough,
     * e.g. 500 gold against a price of 500 returns true.
     */
    protected boolean checkEnoughGold(long price) {
        long currentGold = CCGameInformation.getInstance().mActivePlayer.getGold();
        return currentGold >= price;
    }

    protected void setupOnClickListeners(final int numTokens, final int price, final ProgressBarManager progressBarManager) {
        View.OnClickListener onClickBuy = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean haveEnoughGold = checkEnoughGold(price);
                if (haveEnoughGold) {
                    // The protocol object is given this dialog and the progress bar manager.
                    nu buyCommandProtocol = new nu(BuyTokensDialog.this, progressBarManager);
                    new BuyTokensCommand(progressBarManager, numTokens, buyCommandProtocol).execute();
                } else {
                    CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
                    // The follow-up dialog receives both the price and the player's current gold.
                    CCNeedMoreGoldDialog needMoreGoldDialog = new CCNeedMoreGoldDialog(getContext(), price, player.getGold());
                    needMoreGoldDialog.show();
                }
            }
        };

        View okButton = findViewById(R.id.buyTokensDialogBuyButton);
        View closeButton = findViewById(R.id.ccHeaderCloseButton);
        okButton.setOnClickListener(onClickBuy);
        closeButton.setOnClickListener(new CloseButtonOnClickListener(this));
    }

    private void updateTokenAmountText() {
        RaidBossPlayer player = RaidBossManager.getInstance().getRaidBossPlayer();
        int tokenCount = player.mTokenAmount;

        Resources res = getContext().getResources();
        // The singular unit is used only for exactly one token, e.g. 1 gives token while 0 and 3
        // give tokens; the text joins the you-have string, the count and the unit with spaces.
        String tokenUnit = (tokenCount == 1)
           ? res.getString(R.string.raidboss_token)
           : res.getString(R.string.raidboss_tokens);
        String text = res.getString(R.string.raidboss_you_have) + " " + tokenCount + " " + tokenUnit;

        ((TextView) findViewById(R.id.buyTokensDialogOwnedAmount)).setText(text);
    }
}
