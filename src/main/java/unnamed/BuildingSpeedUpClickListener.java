/*
 * Closes the building speed-up screen when the view is clicked, reporting result code 301 with an
 * empty Intent to whichever activity started it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;

public class BuildingSpeedUpClickListener implements View.OnClickListener {
    public final BuildingSpeedUpActivity activity;

    public BuildingSpeedUpClickListener(BuildingSpeedUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The result is set before finish so that it is delivered along with the closing activity.
        activity.setResult(301, new Intent());
        activity.finish();
    }
}
