/*
 * Asks the server to refill deploys, optionally with an extra count, and stores the returned
 * player. getParameters sends extra_deploy only when deployCount is non-zero, otherwise it sends
 * no parameters, so setDeployCount must be called before execute. After a reply,
 * KothEventState.player is replaced and DeployTracker's deployment state is cleared.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.Player;

import unnamed.DeployTracker;
import unnamed.DeploymentState;
import unnamed.KothEventState;
import unnamed.ResourceIds;
import unnamed.ShowDialogBuilder;

public class RefillDeployCommand extends KingOfTheHillCommand {
    public static final String COMMAND_NAME = "refill_deploy";

    /**
     * Zero means no extra deploy. Any non-zero value, negative included, is sent as is.
     */
    public int deployCount = 0;

    /**
     * No presenter is given, so execute acquires nothing.
     */
    public RefillDeployCommand(WeakReference<Context> context, RefillDeployCommandProtocol commandProtocol) {
        super(context, commandProtocol);
        this.deployCount = 0;
    }

    @Override
    public ArrayList<Object> getParameters() {
        if (this.deployCount == 0) {
            // no extra deploy requested, send no parameters
            return null;
        }

        // Initial capacity 1, since only one entry is ever put.
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("extra_deploy", this.deployCount);
        return Command.makeParams(params);
    }

    public void setDeployCount(int deployCount) {
        this.deployCount = deployCount;
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static abstract class RefillDeployCommandProtocol extends KingOfTheHillCommandProtocol<Player> {
        public static final String TAG = RefillDeployCommandProtocol.class.getSimpleName();

        public RefillDeployCommandProtocol(Context context) {
            super(context);
        }

        @Override
        public String getObjectKey() {
            // The updated player is read from the "kinghillplayer" field.
            return "kinghillplayer";
        }

        @Override
        public Class<Player> parseTo() {
            return Player.class;
        }

        @Override
        public final void onSuccess(Player updatedPlayer) {
            KothEventState eventState = KothEventState.getInstance();
            // Replaces the shared player outright with the reply.
            eventState.player = updatedPlayer;
            // The cast picks the DeploymentState overload for the null argument.
            DeployTracker.instance.setDeploymentState((DeploymentState) null);
        }

        @Override
        public boolean onError(String code) {
            // The two known codes show a dialog titled deploys_filled with a fixed English
            // message. They count as handled even when the context is gone and no dialog appears.
            // Other codes are unhandled and show nothing. code may be null.
            String message = "";
            boolean handled = true;
            if ("PURCHASE_FAILED".equals(code)) {
                message = "Refill deploys failed because the purchase failed";
            } else if ("DEPLOY_VALUE_FULL".equals(code)) {
                message = "Refill deploys failed because the deploy value is already full";
            } else {
                handled = false;
            }
            if (handled) {
                // The dialog needs a live context. The return value doesn't depend on it.
                Context context = contextRef.get();
                if (context != null) {
                    new ShowDialogBuilder(context)
                            .setTitleResId(ResourceIds.getString("deploys_filled"))
                            .setMessage(message)
                            .showDialog();
                }
            }
            return handled;
        }
    }
}
