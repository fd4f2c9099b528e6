/*
 * Throttled click listener that opens the target activity for a result from a weakly held
 * activity. The menu button argument is not stored.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

public class StartActivityOnClickListener extends ThrottleOnClickListener
{
  public final WeakReference activityRef;
  public final Class targetClass;

  public StartActivityOnClickListener(MapViewActivity.MenuPanel.MenuButton menuButton, WeakReference activityRef, Class targetClass)
  {
    this.activityRef = activityRef;
    this.targetClass = targetClass;
  }

  @Override
  public void doOnClick(View view)
  {
    Activity activity = (Activity)this.activityRef.get();
    // Does nothing once the activity is gone or finishing.
    if ((activity == null) || (activity.isFinishing()))
      return;
    // The result comes back to the activity's onActivityResult under request code 1337.
    activity.startActivityForResult(new Intent(activity, this.targetClass), 1337);
  }
}
