/*
 * Buys one scratcher of a given level with gold. execute compares the cost with the active
 * player's gold held in CCGameInformation. When the player is short, it shows
 * CCNeedMoreGoldDialog; otherwise it sends a "buy" command and lets the anonymous CommandProtocol
 * handle the reply. A successful reply is converted to a Scratcher and marked as not free. It is
 * then handed to the ScratcherMainActivity that issued the purchase, or passed to a newly started
 * one. Every branch, including the short-on-gold one, calls WaitDialog.close.
 */
package jp.talveren.rpgplus.game.datamodel.communication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;
import unnamed.WaitDialog;
import jp.talveren.rpgplus.game.ui.ErrorAlert;

public class ScratcherPurchaseCommand {
    private static final String className = ScratcherPurchaseCommand.class.getSimpleName();

    /**
     * Gold price, checked against the player's balance before anything is sent.
     */
    private final long goldCost;
    /**
     * Scratcher level; sent as the first command parameter and also passed to Command as a string.
     */
    private final int level;

    /*
     *  CTOR
     */
    public ScratcherPurchaseCommand (int scratcherID, long scratcherGoldCost, int scratcherLevel) {
        this.goldCost = scratcherGoldCost;
        this.level = scratcherLevel;
    }

    /*
     *  Executes the request
     */
    public void execute (final Context context) {
        long playerGold = CCGameInformation.getInstance().mActivePlayer.getGold();

        // The test is strictly greater, so a player holding exactly the cost may buy: a cost of 50
        // with 50 gold proceeds, while a cost of 50 with 49 gold shows the dialog.
        if (this.goldCost > playerGold) {
            WaitDialog.close();
            CCNeedMoreGoldDialog ngd = new CCNeedMoreGoldDialog(context, this.goldCost, playerGold);
            ngd.show();
        } else {
            // Send the command to the server to execute the transaction.
            ArrayList<Object> params = new ArrayList<Object>();
            // Parameter order is level, then quantity; the quantity is always 1.
            params.add((Integer) this.level);
            params.add((Integer) 1);

            new Command("buy", "scratchers.scratchers", params, true, Integer.toString(this.level), (CommandProtocol) new CommandProtocol() {

                /*
                 * (non-Javadoc)
                 * @see jp.talveren.rpgplus.game.communication.CommandProtocol#onCommandSuccess(jp.talveren.rpgplus.data.CommandResponse)
                 */
                @Override
                public void onCommandSuccess (CommandResponse response) {
                    WaitDialog.close();
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
                    // The object mapper turns the nested "player_scratcher" value into a
                    // Scratcher; when the result is null, nothing further happens beyond the
                    // closed wait dialog.
                    Scratcher scratcher = RPGPlusApplication.getObjectMapper().convertValue(map.get("player_scratcher"), Scratcher.class);
                    if (scratcher != null) {
                        // A purchased scratcher is no longer free.
                        CCGameInformation.getInstance().mIsCurrentScratcherFree = false;
                        // Both the shared game flag and the returned object are set, so either
                        // source reads as not free.
                        scratcher.mIsFree = false;

                        // Reuses the current screen when the purchase started there; a finishing
                        // activity is skipped rather than updated.
                        if (context instanceof ScratcherMainActivity) {
                            ScratcherMainActivity activity = (ScratcherMainActivity) context;
                            if (!activity.isFinishing()) {
                                activity.setScratcher(scratcher);
                            }
                        } else {
                            // From any other context, opens the scratcher screen with the
                            // scratcher parcelled under "SCRATCHER".
                            Intent intent = new Intent(context, ScratcherMainActivity.class);
                            Bundle b = new Bundle();
                            b.putParcelable("SCRATCHER", scratcher);
                            intent.putExtras(b);
                            context.startActivity(intent);
                        }
                    }
                }

                /*
                 * (non-Javadoc)
                 * @see jp.talveren.rpgplus.game.communication.CommandProtocol#onCommandError(jp.talveren.rpgplus.data.CommandResponse, java.lang.String, java.lang.String)
                 */
                @Override
                public void onCommandError (CommandResponse response, String error, String description) {
                    WaitDialog.close();

                    // Alerts are only raised for an Activity; for other contexts the failure ends
                    // with the wait dialog closed.
                    if (context instanceof Activity) {
                        // The server text is shown only when it is non-empty and the activity is
                        // not finishing; every other case falls back to the generic purchase error
                        // header.
                        if (!"".equals(error) && !((Activity) context).isFinishing()) {
                            ErrorAlert.displayGenericError(error, context);
                        } else {
                            ErrorAlert.displayGenericError(context.getString(R.string.purchase_error_header), context);
                        }
                    }
                }
            });
        }
    }
}
