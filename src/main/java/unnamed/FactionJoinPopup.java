/*
 * Centered dialog built from the faction join popup layout with a transparent style. Once it is
 * created, its close button is wired to a CloseButtonListener and its create-faction button to a
 * CloseWithResultListener, each given this popup. The activity is also held in a weak reference
 * that the static getter exposes.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;

public class FactionJoinPopup extends CenteredDialog {
    public final WeakReference<Activity> activityRef;

    public FactionJoinPopup(Activity activity) {
        super(R.layout.faction_join_popup, R.style.TransparentDialog, activity);
        this.activityRef = new WeakReference<>(activity);
    }

    public static WeakReference getActivityRef(FactionJoinPopup popup) {
        return popup.activityRef;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View close = findViewById(R.id.close_no_faction_button);
        close.setOnClickListener(new CloseButtonListener(this));

        View goToFactionCreateButton = findViewById(R.id.go_to_create_faction_button);
        goToFactionCreateButton.setOnClickListener(
                new CloseWithResultListener(this));
    }

}
