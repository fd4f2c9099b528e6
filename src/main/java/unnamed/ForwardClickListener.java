/*
 * Click handler that calls ResourceBuildingFragment.startSpeedUp with the fragment it was
 * constructed with.
 */
package unnamed;

import android.view.View;

public class ForwardClickListener implements View.OnClickListener {

    public final ResourceBuildingFragment owner;

    public ForwardClickListener(ResourceBuildingFragment f) {
        super();
        owner = f;
    }

    @Override
    public void onClick(View v) {
        ResourceBuildingFragment.startSpeedUp(owner);
    }
}
