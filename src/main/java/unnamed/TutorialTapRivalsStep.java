/*
 * Tutorial step on the map screen that explains taking out a rival. It disables every map view
 * except the rivals button, then points an arrow tooltip at that button.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class TutorialTapRivalsStep extends TutorialSection
{
  public TutorialTapRivalsStep(int stepIndex)
  {
    super(stepIndex);
    this.activityClass = MapViewActivity.class;
    this.activated = false;
  }

  @Override
  public void onActivate(Activity activity)
  {
    super.onActivate(activity);
    showPopup(activity, R.string.tutorial_now_lets_take_out_a_rival_mobster, 1);
    MapViewActivity mapActivity=(MapViewActivity)activity;
    // Must run before the rivals button is re-enabled, or the blanket disable would switch it off
    // again.
    mapActivity.enableAllViews(false);
    View viewRival=mapActivity.getRivalsButton();
    ItemUtils.setEnabledState(viewRival, true);
    // Zero offsets place the arrow directly at the rivals button.
    showPopup(new ArrowTooltipPopup(activity), viewRival, 0, 0);
  }

  @Override
  public String getName()
  {
    return "TutorialTapRivals";
  }
}
