/*
 * Base protocol for raid boss commands. On error, it replaces the description with a localized
 * message for three known server reasons, then reports the error either through the
 * ProgressErrorPresenter or as a dialog. On success, it only releases the presenter, and
 * subclasses put their own handling in the no-argument onCommandSuccess.
 */
package jp.talveren.rpgplus.common.raidboss.commandprotocol;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.talveren.rpgplus.common.model.ProgressError;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.ErrorDialogs;
import unnamed.ProgressErrorPresenter;
import unnamed.ResourceIds;

public abstract class RaidBossCommandProtocol implements CommandProtocol {
    
    public final ProgressErrorPresenter callback;
    /**
     * Held weakly, so the protocol does not keep the Context alive. Once the Context is collected,
     * reason mapping and the fallback dialog are both skipped.
     */
    public final WeakReference<Context>   contextRef;

    public RaidBossCommandProtocol(Context context, ProgressErrorPresenter dismiss) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = dismiss;
    }

    @Override
    public void onCommandError(CommandResponse response, String description, String title) {

        // Seek for a specific response reason and either update or pass on the error description
        if (response != null) {
            Map returnValue = (Map) response.mReturnValue;
            if (returnValue != null) {
                String reason = (String) returnValue.get("reason");
                Context context = contextRef.get();

                // Reasons are compared case-insensitively. For example, "fight_is_over" becomes
                // the raid_boss_fight_is_over string. An unrecognised reason keeps the description
                // that was passed in.
                if (reason != null && context != null) {
                    if (reason.equalsIgnoreCase("FIGHT_IS_OVER")) {
                        description = context.getString(ResourceIds.getString("raid_boss_fight_is_over"));
                    } else if (reason.equalsIgnoreCase("HEALTH_NOT_ENOUGH")) {
                        description = context.getString(ResourceIds.getString("raid_boss_health_not_enough"));
                    } else if (reason.equalsIgnoreCase("NO_VIP_BONUS")) {
                        description = context.getString(ResourceIds.getString("raid_boss_no_vip_bonus"));
                    }
                }
            }
        }

        // Without a presenter, the error is shown as a dialog only while the context is still
        // alive, and is otherwise dropped.
        if (callback == null) {
            Context context = contextRef.get();
            if (context != null) {
                ErrorDialogs.showError(title, description, context);
            }
        } else {
            // The error must be set before showError, which is followed by release of the
            // presenter.
            callback.error = new ProgressError(description, title);
            callback.showError();
            callback.release();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // A null presenter makes success a no-op here.
        if (callback != null) {
            callback.release();
        }
    }

    /** Called after a successful command. **/
    public abstract void onCommandSuccess();
}
