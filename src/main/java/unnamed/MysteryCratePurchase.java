/*
 * Buys a mystery crate with gold. purchaseCrate compares the player's gold with the crate cost. If
 * gold is short, it shows a need-more-gold dialog; otherwise it sends a synchronous buy command to
 * crates.crates with this object as the callback. On success, crate_results from the response is
 * converted with the app's object mapper and passed to CrateItemsTask; on error, an error dialog
 * is shown. Each callback, and the short-of-gold path, closes the wait dialog first, so one opened
 * before the purchase is closed however it ends.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Handle purchasing of a mystery crate.
 */
public class MysteryCratePurchase implements CommandProtocol {
    public static final String TAG = "PN";
    public final Context context;
    public final MysteryGroup mysteryGroup;

    public MysteryCratePurchase(Context context, MysteryGroup mysteryGroup) {
        this.context = context;
        this.mysteryGroup = mysteryGroup;
    }

    public static Context getContext(MysteryCratePurchase purchase) {
        return purchase.context;
    }

    @Override
    public void onCommandError(CommandResponse errorResponse, String errorMessage, String errorDetail) {
        WaitDialog.close();
        // An empty message falls back to the crate_invalid_message string; the detail is passed
        // either way.
        if (!"".equals(errorMessage)) {
            ErrorDialogs.showError(errorDetail, errorMessage, context);
        } else {
            ErrorDialogs.showError(errorDetail, context.getString(R.string.crate_invalid_message), context);
        }
        String tag = TAG;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        HashMap returnValue = (HashMap) response.mReturnValue;
        List crateResults = (List) RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("crate_results"), new CrateResultListType(this));
        // A missing crate_results entry converts to null, and then no items task is started.
        if (crateResults != null) {
            new CrateItemsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), crateResults).execute(context);
        }
    }

    public void purchaseCrate() {
        AllianceArmyModel playerData = GameDataManager.INSTANCE.playerState;
        long goldCost = mysteryGroup.mGoldCost;
        long gold = playerData.getGold();
        // Example: a cost of 50 with 30 gold shows NeedMoreGoldDialog with 50 and 30. With exactly
        // 50 gold, the purchase goes ahead.
        if (goldCost > gold) {
            WaitDialog.close();
            NeedMoreGoldDialog gotoStore = new NeedMoreGoldDialog(context, mysteryGroup.mGoldCost, gold);
            gotoStore.show();
        } else {
            PlayerStatsDelta playerStatsDelta = new PlayerStatsDelta();
            // The arguments are the crate id, the gold cost and a trailing null, in that order.
            ArrayList<Object> argValues = new ArrayList<>();
            argValues.add(mysteryGroup.mId);
            argValues.add(goldCost);
            argValues.add(null);
            // The command id joins the crate id and the gold cost; for example, id 7 and cost 50
            // give "7,50".
            String commandId = String.format("%d,%d", mysteryGroup.mId, mysteryGroup.mGoldCost);
            new Command( //
                    new WeakReference<Context>(context), //
                    "buy", //
                    "crates.crates", //
                    argValues, //
                    playerStatsDelta, //
                    true, //
                    Command.SYNCHRONOUS, // force command to run synchronously
                    commandId, //
                    this //
            );
        }
    }
}
