/*
 * Handles the result of an equip command. On success it ends the hero's equip session, closes the
 * wait dialog and fires the callback. On error it closes the wait dialog and, if the activity
 * still exists and is not finishing, offers a retry-or-cancel dialog whose two listeners receive
 * this protocol.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.Callback;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class EquipCommandProtocol implements CommandProtocol {

    /**
     * The weak reference does not keep the activity from being collected. onCommandError checks it
     * for null before building any UI.
     */
    public final WeakReference<Activity> activityRef;
    public final Callback callback;

    public EquipCommandProtocol(Activity activity, Callback callback) {
        this.callback = callback;
        this.activityRef = new WeakReference<>(activity);
    }

    public static Callback getCallback(EquipCommandProtocol protocol) {
        return protocol.callback;
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        HeroEquipUtils.getHeroEquipment().endEquip(false);
        WaitDialog.close();
        this.callback.onCallback();
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String detailedMessage) {
        WaitDialog.close();
        Activity activity = activityRef.get();
        // If the activity was collected or is finishing, the error ends after closing the wait
        // dialog and no retry dialog appears.
        if (activity != null && !activity.isFinishing()) {
            String title = activity.getString(ResourceIds.getString("hero_equip_retry_title"));
            String question = activity.getString(ResourceIds.getString("hero_equip_retry_message"));
            String retryButtonText = activity.getString(ResourceIds.getString("hero_equip_retry_retry_btn"));
            String cancelButtonText = activity.getString(ResourceIds.getString("hero_equip_retry_cancel_btn"));
            ClickListener2 retry = new ClickListener2(this, activity);
            EquipConfirmListener giveUp = new EquipConfirmListener(this);
            GenericYesNoDialog d = new GenericYesNoDialog(activity, title, question, retryButtonText, cancelButtonText, 0.0F, 0.0F, retry, giveUp, false, null);
            d.show();
        }
    }
}
