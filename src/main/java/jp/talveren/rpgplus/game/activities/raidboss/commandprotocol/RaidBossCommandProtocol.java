/*
 * Base command protocol for raid boss requests that sends errors either to a progress bar or to a
 * message dialog. The public constructors take either a Context or a ProgressBarManager, never
 * both. Success only hides the bar, and subclasses add their handling through the abstract
 * no-argument onCommandSuccess.
 */
package jp.talveren.rpgplus.game.activities.raidboss.commandprotocol;

import android.content.Context;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ErrorDetails;
import unnamed.MessageDialogs;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;

public abstract class RaidBossCommandProtocol implements CommandProtocol {
    /**
     * Held weakly, so a dialog appears only while the context is still reachable.
     */
    private final WeakReference<Context> contextRef;
    private final ProgressBarManager progressBarManager;

    public RaidBossCommandProtocol(Context context) {
        this(context, null);
    }

    private RaidBossCommandProtocol(Context context, ProgressBarManager progressBarManager) {
        this.contextRef = new WeakReference<Context>(context);
        this.progressBarManager = progressBarManager;
    }

    public RaidBossCommandProtocol(ProgressBarManager progressBarManager) {
        this(null, progressBarManager);
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMsg, String errorTitle) {
        // Without a progress bar, the error goes to a dialog if the context survives; with neither
        // a bar nor a context, nothing is shown.
        if (progressBarManager == null) {
            Context c = contextRef.get();
            if (c != null) {
                MessageDialogs.showMessage(errorTitle, errorMsg, c);
            }
        } else {
            // The error is shown on the bar before the bar is hidden.
            ErrorDetails details = new ErrorDetails(errorMsg, errorTitle);
            this.progressBarManager.showError(details);
            this.progressBarManager.hide();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        if (this.progressBarManager != null) {
            this.progressBarManager.hide();
        }
    }

    public abstract void onCommandSuccess();
}
