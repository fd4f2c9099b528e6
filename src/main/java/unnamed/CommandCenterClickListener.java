/*
 * Click listener that forwards any click, whichever view was tapped, to the command-center
 * activity's openUpgradeScreen method.
 */
package unnamed;

import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.commandcenter.CommandCenterActivity;

public class CommandCenterClickListener implements View.OnClickListener {
  public final CommandCenterActivity activity;

  public CommandCenterClickListener(CommandCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.openUpgradeScreen();
  }
}
