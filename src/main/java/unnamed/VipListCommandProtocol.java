/*
 * Builds and issues the load_vip_list command from its constructor, after showing a wait dialog on
 * the activity's parent, and acts as that command's callback. On success it stores the VIP list in
 * the shared game data and posts a list update to the given handler. On error it may show an error
 * dialog. Both paths close the wait dialog.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.VipListResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * Will load in the Vip's list and update the view as we see fit to
 */
public class VipListCommandProtocol implements CommandProtocol {

	public final Handler handler;
  public final MafiaVipInviteAdapter callback;
	/**
	 * Held weakly so the pending command does not keep the activity alive; error dialogs are
	 * skipped once the activity is gone or finishing.
	 */
	public final WeakReference<Activity> activityRef;

  public VipListCommandProtocol(Handler handler, Activity activity, MafiaVipInviteAdapter callback) {
    this.handler = handler;
    this.callback = callback;
    activityRef = new WeakReference<Activity>(activity);

    WaitDialog.show(activity.getParent());
    Command command = new Command(activityRef, "load_vip_list", "vip.vip", Command.makeParams(), Command.SYNCHRONOUS, null, this);
  }

  public static MafiaVipInviteAdapter getCallback(VipListCommandProtocol protocol) {
    return protocol.callback;
  }

  @Override
  public void onCommandError(CommandResponse response, String msg, String detail) {
    String reason = "";
    if (response != null) {
      HashMap<String, Object> returnValue = (HashMap) response.mReturnValue;
      reason = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("reason"), String.class);
    }
    Activity activity = activityRef.get();
    // A reason of EMPTY_VIP_LIST, or a null reason, shows no dialog. Otherwise a non-empty message
    // is shown as it is, and a null response or an empty message falls back to the VIP error
    // strings.
    if (activity != null && !activity.isFinishing() && reason != null && !reason.equals("EMPTY_VIP_LIST")) {
      if (response != null && !"".equals(msg)) {
        ErrorDialogs.showDialog(msg, activity, null);
      } else {
        ErrorDialogs.showErrorFromResources(R.string.vip_error_title, R.string.vip_error_message, activity);
      }
    }
    WaitDialog.close();
  }

  @Override
  public void onCommandSuccess(CommandResponse response) {
    VipListResponse vipListResponse = (VipListResponse) response.mReturnValue;
    List vips = vipListResponse.toVipList();
    GameDataManager.INSTANCE.rgVips = vips;
    this.handler.post(new ListUpdateRunnable(this, vips));
    WaitDialog.close();
  }
}
