/*
 * Health dialog for the hard-core boss that sends server commands either to use a health item from
 * inventory or to buy a store package and then use it. Every command gets its own
 * DialogCommandCallback. That callback closes the wait dialog and, on success, dismisses this
 * dialog if it still exists and is showing. Targeted sales are switched off.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hardcoreboss.HardCoreBossBaseHealthDialog;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.StorePackage;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class HardCoreBossHealthDialog extends HardCoreBossBaseHealthDialog {
    public static final String HARD_CORE_BOSS_HEALTH_KEY = "hardcore_boss";
    public StorePackage storePackage;

    private static class DialogCommandCallback implements CommandProtocol {
        /**
         * Weak, so a pending command does not keep the dialog reachable; a collected dialog is
         * simply skipped.
         */
        public final WeakReference<HardCoreBossHealthDialog> dialogRef;

        public DialogCommandCallback(HardCoreBossHealthDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            WaitDialog.close();

            final HardCoreBossHealthDialog dialog = dialogRef.get();
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        public void onCommandError(CommandResponse commandResponse, String title, String message) {
            // On error the dialog stays open; only the wait dialog is closed.
            WaitDialog.close();
        }
    }

    public HardCoreBossHealthDialog(Context context) {
        super(context);
    }

    @Override
    public void executeUseHealthItemCommand(WeakReference<Context> contextRef, Item item) {
        new Command(contextRef, "use_health_from_inventory", "epicbosses.epicbosses", Command.makeParams(),
                Command.SYNCHRONOUS, "", new DialogCommandCallback(this));
    }

    @Override
    public void executeNewBuyAndApplyCommand(WeakReference<Context> contextRef) {
        // storePackage must be set before this runs, or reading mId throws. Two commands are built
        // in a row, the purchase first. Whichever succeeds first dismisses the dialog, and a later
        // success finds it no longer showing.
        new Command(contextRef, "buy_package", "items.items", Command.makeParams(Integer.valueOf(storePackage.mId)),
                Command.ASYNCHRONOUS, "", new DialogCommandCallback(this));
        new Command(contextRef, "use_health_from_inventory", "epicbosses.epicbosses", Command.makeParams(),
                Command.SYNCHRONOUS, "", new DialogCommandCallback(this));
    }

    @Override
    public void loadingItemTask(Context context, LoadItemCallback callback) {
        // requireNonNull fails at once if there is no database agent.
        new LoadHardcoreBossItemTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), callback).execute(context);
    }

    @Override
    public boolean targetedSaleAvailable() {
        // Targeted sales are never offered here, which is why populateTargetedSale does nothing.
        return false;
    }

    @Override
    public void populateTargetedSale(Item item) {
    }

}
