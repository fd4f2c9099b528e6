/*
 * Level-up popup. On construction it shows the reached level, starts a background task that loads
 * the items for that level, and queues a close-button helper on the layout. Both buttons dismiss
 * the dialog. When it stops, it opens the profile tab if the tutorial has not started, or the
 * tutorial skills screen if the tutorial has started and skill points remain. Nothing opens if
 * navigated was set, if the player is logged out, or if the activity is gone or finishing. The
 * activity is held through a WeakReference so the dialog does not keep it alive.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.tutorial.TutorialSkillsActivity;

/**
 * Dialog shown when the player reaches a new level.
 * When it stops, it opens the profile tab if the tutorial has not started, or the tutorial
 * skills screen if it has and the player has skill points to spend.
 */
public class CongratsLevelUpDialog extends ImmersiveDialog implements View.OnClickListener, FontUser {
    // -- Member variables. -------------------------------------------------------------------------------
    public final WeakReference<Activity> activityRef;
    /**
     * When set to true through setNavigated, onStop opens no other screen.
     */
    public boolean navigated;
    // -- Constructors. -----------------------------------------------------------------------------------
    public CongratsLevelUpDialog(Activity currentActivity) {
        super(currentActivity, R.style.Theme_Translucent_Dim);
        activityRef = new WeakReference<Activity>(currentActivity);
        navigated = false;

        setContentView(R.layout.congrats_levelup_popup);

        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.congrats_levelup_okay_button).setOnClickListener(this);

        // The level shown and passed to LevelUpItemsTask is read from
        // playerState.getWdHealthMax().
        int newLevel = GameDataManager.INSTANCE.playerState.getWdHealthMax();

        TextView youReachedTV = (TextView) this.findViewById(R.id.congrats_levelup_you_reached_textview);
        // The label is the localized prefix, a space and the number; for example, level 12 gives
        // the prefix followed by " 12".
        youReachedTV.setText(currentActivity.getResources().getString(R.string.congrats_levelup_you_reached_level) + " " + newLevel);

        // requireNonNull throws here, before the task starts, if the application has no database
        // agent.
        LevelUpItemsTask levelUpItemsTask = new LevelUpItemsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), newLevel, currentActivity);
        levelUpItemsTask.execute(getContext());

        // Posting queues the runnable on the UI thread, so it runs after this constructor returns
        // and the layout is attached.
        this.findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander3(this, currentActivity));

        new PlayerSyncProtocol(activityRef);
    }

    /**
     * Returns the value it stored, so a caller can set the flag inside an expression.
     */
    public static boolean setNavigated(CongratsLevelUpDialog dialog, boolean navigated) {
        dialog.navigated = navigated;
        return navigated;
    }

    @Override
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.congrats_levelup_you_reached_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findViewById(R.id.level_number_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findViewById(R.id.congrats_levelup_items_unlocked_textview)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findViewById(R.id.congrats_levelup_you_unlocked_textview)).setTypeface(FontLibrary.rubberFont);

        TextView okayButton = (TextView) findViewById(R.id.congrats_levelup_okay_button);
        okayButton.setTypeface(FontLibrary.aardvarkFont);
    }

    // -- Click/selection listeners. ----------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Both the close and okay buttons end up here, and dismissing the dialog leads to onStop,
        // where navigation is decided.
        this.dismiss();
    }
    
    // -- Dialog overrides. -------------------------------------------------------------------------------
    @Override
    public void onStop() {
        super.onStop();

        Activity currentActivity = activityRef.get();
        // A collected or finishing activity cannot start another screen, so navigation is skipped.
        if (currentActivity != null && !currentActivity.isFinishing()) {
            // only transition if we haven't transitioned before, now, and if the player is logged in.
            if (!navigated && GameDataManager.INSTANCE.loggedIn) {
                if (!TutorialManager.INSTANCE.started) {
                    Intent intent = new Intent();
                    intent.setClass(currentActivity, ProfileTabActivity.class);
                    // Tab index 1 is passed as the starting tab of the profile screen.
                    intent.putExtra("jp.talveren.rpgplus.extras.startingTab", 1);
                    currentActivity.startActivity(intent);
                } else if (GameDataManager.INSTANCE.playerState.getSkillPoints() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(currentActivity, TutorialSkillsActivity.class);
                    currentActivity.startActivity(intent);
                }
            }
        }
    }
}
