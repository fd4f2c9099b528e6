/*
 * Deferred task that, when run, passes the activity's close button and the pack view captured at
 * construction to the activity's useTouchDelegate method.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;

public class AddFundsCloseRunnable implements Runnable {
  public final AddFundsActivity activity;
  public final View packView;

  public AddFundsCloseRunnable(AddFundsActivity activity, View packView) {
    this.activity = activity;
    this.packView = packView;
  }

  @Override
  public void run() {
    // The close button is looked up by resource name each time the task runs.
    this.activity.useTouchDelegate(this.activity.findViewById(ResourceIds.getId("close_button")), this.packView);
  }
}
