/*
 * Modal centered dialog for the current raid boss event. When the activity is still reachable, it
 * fills the portrait, the upper-cased name and the team-up text from RaidBossManager's event, and
 * wires the close and learn-more buttons. Otherwise it dismisses itself at once. The activity is
 * held through a weak reference, which a static accessor exposes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBossEvent;

public class RaidBossEventDialog extends CenteredDialog {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = RaidBossEventDialog.class.getSimpleName();
    /**
     * The weak reference does not keep the activity from being garbage collected, so every get()
     * may return null.
     */
    public final WeakReference<Activity> activityRef;


    public RaidBossEventDialog(WeakReference<Activity> activityRef) {
        // super receives activityRef.get() before the null check below, so it can be given null.
        super(R.layout.raid_boss_event_popup, R.style.Theme_Translucent, activityRef.get(), DialogFlag.MODAL);
        this.activityRef = activityRef;
        Context context = activityRef.get();
        // A collected activity leaves no context for string resources, so setup is skipped and the
        // dialog is dismissed.
        if (context != null) {
            final RaidBossEvent event = RaidBossManager.getInstance().raidBossEvent;
            // With no event the labels keep their layout text, but both buttons are still wired.
            if (event != null) {
                String portraitPath = ImagePaths.raidBossImagePath(event.mEventIcon);
                String bossName = event.mName.toUpperCase();
                // The event name fills the raid_boss_team_up format string. The name label shows
                // the same name upper-cased.
                String teamUpText = String.format(context.getResources().getString(R.string.raid_boss_team_up), event.mName);

                RPGPlusAsyncImageView raidbossPortrait = (RPGPlusAsyncImageView) findViewById(R.id.raidboss_info_portrait);
                TextView raidbossNameLabel = (TextView) findViewById(R.id.raidboss_name);
                TextView raidbossTeamUpLabel = (TextView) findViewById(R.id.raidboss_team_up);

                raidbossPortrait.loadImage(portraitPath);
                raidbossNameLabel.setText(bossName);
                raidbossTeamUpLabel.setText(teamUpText);
            }
            View closeButton = findViewById(R.id.close_button);
            View learnMoreButton = findViewById(R.id.raidboss_learn_more_button);

            closeButton.setOnClickListener(new CloseButtonListener(this));
            learnMoreButton.setOnClickListener(new RaidBossButtonListener(this));
        } else {
            dismiss();
        }
    }

    /**
     * Exposes the weak activity reference. Callers must allow for get() returning null.
     */
    public static WeakReference getActivityRef(RaidBossEventDialog dialog) {
        return dialog.activityRef;
    }
}
