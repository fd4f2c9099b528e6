/*
 * Holds a context reference and an index, and defines the callback for a scratcher purchase
 * command. On success the callback converts the generated scratcher from the reply and clears the
 * pending flag. It then either updates an open scratcher screen or launches one with the scratcher
 * as an extra. On failure it closes the wait dialog and shows an error.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.activity.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.common.model.json.PlayerScratcher;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ScratcherPurchaseHelper {

    public static final String logTag = "Go";
    public final WeakReference<? extends Context> contextRef;
    public final int index;

    public ScratcherPurchaseHelper(WeakReference<? extends Context> context, int index) {
        this.index = index;
        this.contextRef = context;
    }

    static class ScratcherPurchaseCallback implements CommandProtocol {
        /**
         * Held weakly so a pending command does not keep the screen alive; each use checks the
         * reference for null.
         */
        public final WeakReference<Context> activityRef;

        public ScratcherPurchaseCallback(Context activityRef) {
            this.activityRef = new WeakReference<Context>(activityRef);
        }

        @Override
        public void onCommandError(CommandResponse pResponse, String pErrorMessage, String pErrorTypeId) {
            // The wait dialog closes first, so it goes away even when the screen is gone.
            WaitDialog.close();
            Context context = activityRef.get();
            // Errors are shown only while the context is still an Activity.
            if (context == null || !(context instanceof Activity)) {
                return;
            }
            // A null or empty server message falls back to the invalid purchase text.
            if (!TextUtils.isEmpty(pErrorMessage)) {
                ErrorDialogs.showDialog(pErrorMessage, context, null);
            } else {
                ErrorDialogs.showDialog(context.getString(ResourceIds.getString("scratcher_invalid_purchase_message")), context, null);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse pResponse) {
            HashMap value = (HashMap) pResponse.mReturnValue;
            // The reply must be a map; its generated_scratcher entry is converted through the
            // shared object mapper.
            PlayerScratcher playerScratcher = RPGPlusApplication.getObjectMapper().convertValue(value.get("generated_scratcher"), PlayerScratcher.class);
            // With no scratcher in the reply, nothing changes and the pending flag keeps its
            // value.
            if (playerScratcher == null) {
                return;
            }

            GameDataManager.INSTANCE.scratcherPending = false;

            Context context = activityRef.get();
            if (context != null) {
                // An open scratcher screen is updated in place instead of starting another one.
                if (context instanceof ScratcherMainActivity) {
                    ((ScratcherMainActivity) context).updateScratcher(playerScratcher);
                } else {
                    Intent intent = new Intent(context, ScratcherMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SCRATCHER", playerScratcher);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        }
    }

}
