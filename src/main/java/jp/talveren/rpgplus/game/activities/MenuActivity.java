/*
 * Main game menu screen: a grid of buttons whose clicks go through menuItemOnClick, which
 * debounces taps and then opens the store, inventory, guild, funds, vault, profile or "more"
 * screen, or starts Google Play sign-in. Sign-in results come back to the nested SignInListener,
 * which shows a dialog on the activity it holds weakly. onCreate looks up all button views into
 * fields before anything uses them, and both onCreate and onResume refresh the sound button image
 * and the two badge counters (pending requesters and unspent skill points). The static accessors
 * read and write the sound, music and effects flags of a given instance.
 */
package jp.talveren.rpgplus.game.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.GameHelper;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.MWAddFundsActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;
import jp.talveren.rpgplus.game.activities.inventory.InventoryActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.game.activities.store.StoreActivity;
import jp.talveren.rpgplus.game.activities.vault.VaultActivity;
import jp.talveren.rpgplus.game.media.CCMediaService;

import unnamed.GameServices;
import unnamed.ItemUtils;
import unnamed.SoundToggleClickListener;
import unnamed.AlphaTouchListener;
import unnamed.AddMafiaNotificationStyler;
import unnamed.ProfileNotificationRunnable;
import unnamed.SignOutClickListener;
import unnamed.AchievementsClickListener;
import unnamed.TutorialManager;
import unnamed.GenericYesNoDialog;
import unnamed.ServerLogger;
import unnamed.GooglePlayHelper;
import unnamed.ShowDialogBuilder;
import unnamed.ResourceIds;
import unnamed.CloseButtonListener;
import unnamed.GameDataManager;

public class MenuActivity extends CCActivity {

    /**
     * Log tag passed to ServerLogger when the add-funds screen is launched.
     */
    public static final String TAG = "MenuActivity";
    /**
     * Time in milliseconds before which further menu clicks are ignored; 0 means no click has been
     * seen yet.
     */
    public long lastClickTime = 0;

    /**
     * Created in onCreate and handed to GooglePlayHelper each time the Google Play button is
     * pressed.
     */
    public SignInListener signInListener;

    public ImageButton soundButton;
    /**
     * True when either sound effects are enabled or background music is not disabled; recomputed
     * in onCreate and onResume.
     */
    public boolean soundOn;
    /**
     * Last saved music and effects states from the update manager's preferences, defaulting to
     * true when never saved.
     */
    public boolean musicOn;
    public boolean fxOn;

    public View storeButton;
    public View inventoryButton;
    public View googlePlayButton;
    public View addMafiaButton;
    public View addFundsButton;
    public View bankButton;
    public View moreButton;
    public View profileButton;

    public static boolean isSoundOn(MenuActivity activity) {
        return activity.soundOn;
    }

    public static boolean isFxOn(MenuActivity activity) {
        return activity.fxOn;
    }

    public static boolean isMusicOn(MenuActivity activity) {
        return activity.musicOn;
    }

    public static ImageButton getSoundButton(MenuActivity activity) {
        return activity.soundButton;
    }

    /**
     * Stores the flag on the given activity and returns the same value, so a caller can assign and
     * test in one expression.
     */
    public static boolean setSoundOn(MenuActivity activity, boolean soundOn) {
        activity.soundOn = soundOn;
        return soundOn;
    }

    public static boolean setFxOn(MenuActivity activity, boolean fxOn) {
        activity.fxOn = fxOn;
        return fxOn;
    }

    public static boolean setMusicOn(MenuActivity activity, boolean musicOn) {
        activity.musicOn = musicOn;
        return musicOn;
    }

    /**
     * Shared click handler for the menu buttons, dispatching on the view id; views with ids not
     * listed below do nothing after the debounce step.
     */
    public void menuItemOnClick(View view) {

        // Prevent rapid double-click
        long currentTime = System.currentTimeMillis();
        // Example: a tap at t=5000 passes and sets the cutoff to 6000; a tap at 5500 is ignored
        // and pushes the cutoff to 6500, so a run of fast taps keeps being ignored until a gap of
        // over a second.
        if (currentTime > lastClickTime) {
            lastClickTime = (currentTime + 1000);
        } else {
            // The cutoff can only be more than one second ahead if the clock moved backwards; the
            // cutoff is cleared and the click is let through instead of being ignored.
            if (lastClickTime - currentTime > 1000) {
                lastClickTime = 0;
            } else {
                lastClickTime = (currentTime + 1000);
                return;
            }
        }

        Intent currentIntent = new Intent();
        switch (view.getId()) {
            case R.id.store_button:
                currentIntent.setClass(this, StoreActivity.class);
                // Screens started with request code 1337 report back through onActivityResult; the
                // add-funds, vault and profile screens below are started without a result.
                startActivityForResult(currentIntent, 1337);
                // Opening the store completes tutorial step 19.
                TutorialManager.INSTANCE.onStepCompleted(19, MenuActivity.this);
                break;
            case R.id.inventory_button:
                currentIntent.setClass(this, InventoryActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.google_play_button:
                // When account transfer is turned off in the application, only an explanatory
                // dialog is shown and no sign-in is attempted.
                if (!RPGPlusApplication.getInstance().accountTransferEnabled) {
                    ShowDialogBuilder dialogBuilder = new ShowDialogBuilder(MenuActivity.this);
                    dialogBuilder.setMessageResId(ResourceIds.getString("account_transfer_disabled_message"));
                    dialogBuilder.showDialog();
                } else {
                    // setup must come before beginUserInitiatedSignIn so the sign-in result
                    // reaches signInListener.
                    GooglePlayHelper.setup(this, this.signInListener);
                    GooglePlayHelper.beginUserInitiatedSignIn(this);
                }
                break;
            case R.id.add_mafia_button:
                currentIntent.setClass(this, MWGuildActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
            case R.id.add_funds_button:
                ServerLogger.logInfo(TAG, "start MWAddFundsActivity from MenuActivity");
                currentIntent.setClass(this, MWAddFundsActivity.class);
                startActivity(currentIntent);
                break;
            case R.id.bank_button:
                currentIntent.setClass(this, VaultActivity.class);
                startActivity(currentIntent);
                break;
            case R.id.profile_button:
                currentIntent.setClass(this, ProfileTabActivity.class);
                startActivity(currentIntent);
                break;
            case R.id.more_button:
                currentIntent.setClass(this, MoreActivity.class);
                startActivityForResult(currentIntent, 1337);
                break;
        }
    }

    /**
     * Receives Google Play sign-in results; holds the activity through a WeakReference so a
     * pending callback does not keep a closed screen alive, and each callback does nothing once
     * the activity is gone.
     */
    public static class SignInListener implements GameHelper.GameHelperListener {
        public final WeakReference<Activity> activityRef;
        public static final String TAG = "a";


        public SignInListener(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onSignInFailed() {
            String tag = TAG;
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // Records that a login was tried and failed, then shows a dialog only if
                // GooglePlayHelper does not report a signed-in state.
                GooglePlayHelper.saveTriedLogin(activity, false);
                boolean isSignedIn = GooglePlayHelper.isSignedIn();
                if (!isSignedIn) {
                    ShowDialogBuilder dialogBuilder = new ShowDialogBuilder(activity);
                    dialogBuilder.setMessage(null);
                    dialogBuilder.showDialog();
                }
            }
        }

        @Override
        public void onSignInSucceeded() {
            String tag = TAG;
            Activity activity = this.activityRef.get();

            if (activity != null) {
                // Records the successful attempt, then offers a two-button dialog whose buttons
                // open achievements or sign out, with titles and labels taken from string
                // resources.
                GooglePlayHelper.saveTriedLogin(activity, true);

                String message = activity.getString(R.string.google_play_connected_message);
                String title = activity.getString(R.string.google_play_connected_title);
                String achievementsText = activity.getString(R.string.google_play_achievements);
                String signOutText = activity.getString(R.string.sign_out);

                SignOutClickListener signOutListener = new SignOutClickListener(this, activity);
                AchievementsClickListener achievementsListener = new AchievementsClickListener(this, activity);
                GenericYesNoDialog dialog = new GenericYesNoDialog(activity, title, message, achievementsText, signOutText, 0.0F, 0.0F, achievementsListener, signOutListener, true, null);
                dialog.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.menu_layout);

        this.signInListener = new SignInListener(this);
        this.soundButton = (ImageButton) findViewById(R.id.menu_layout_sound_imagebutton);
        this.soundButton.setOnClickListener(new SoundToggleClickListener(this));

        this.storeButton = findViewById(R.id.store_button);
        this.inventoryButton = findViewById(R.id.inventory_button);
        this.googlePlayButton = findViewById(R.id.google_play_button);
        this.addMafiaButton = findViewById(R.id.add_mafia_button);
        this.addFundsButton = findViewById(R.id.add_funds_button);
        this.bankButton = findViewById(R.id.bank_button);
        this.moreButton = findViewById(R.id.more_button);
        this.profileButton = findViewById(R.id.profile_button);

        // Sound shows as on if either effects or background music is active, so it reads off only
        // when both are off.
        if (GameServices.getDataStore().isEffectsEnabled() || !CCMediaService.sIsBGMusicDisabled) {
            this.soundButton.setBackgroundResource(R.drawable.button_soundon);
            this.soundOn = true;
        } else {
            this.soundButton.setBackgroundResource(R.drawable.button_soundoff);
            this.soundOn = false;
        }

        this.musicOn = GameServices.getUpdateManager().preferences.getBoolean("lastMusicState", true);
        this.fxOn = GameServices.getUpdateManager().preferences.getBoolean("lastFXState", true);

        updateMafiaNotification();
        updateProfileNotification();

        // The sale flag is shown only when the store has at least one tab and the tutorial is
        // finished.
        setStoreSaleFlagVisible(!GameDataManager.INSTANCE.storeTabs.isEmpty() && TutorialManager.INSTANCE.isFinished());

        // From and to alpha are both 0.6 with zero duration and fill-after, so applying it simply
        // holds a view at 60% opacity; one listener instance is shared by all eight buttons.
        AlphaAnimation alphaUp = new AlphaAnimation(0.6F, 0.6F);
        alphaUp.setDuration(0);
        alphaUp.setFillAfter(true);
        AlphaTouchListener alphaListener = new AlphaTouchListener(this, alphaUp);
        this.storeButton.setOnTouchListener(alphaListener);
        this.inventoryButton.setOnTouchListener(alphaListener);
        this.googlePlayButton.setOnTouchListener(alphaListener);
        this.addMafiaButton.setOnTouchListener(alphaListener);
        this.profileButton.setOnTouchListener(alphaListener);
        this.addFundsButton.setOnTouchListener(alphaListener);
        this.bankButton.setOnTouchListener(alphaListener);
        this.moreButton.setOnTouchListener(alphaListener);

        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the onCreate check so sound changes made on other screens show when the menu
        // returns to the front.
        if (GameServices.getDataStore().isEffectsEnabled() || !CCMediaService.sIsBGMusicDisabled) {
            this.soundButton.setBackgroundResource(R.drawable.button_soundon);
            this.soundOn = true;
        } else {
            this.soundButton.setBackgroundResource(R.drawable.button_soundoff);
            this.soundOn = false;
        }

        updateMafiaNotification();
        updateProfileNotification();
    }


    /**
     * Keeps the inherited back flag and mirrors it on the close button, if the current layout has
     * one.
     */
    @Override
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        if (findViewById(R.id.close_button) != null) {
            ItemUtils.setEnabledState(findViewById(R.id.close_button), backEnabled);
        }
    }

    public final void updateMafiaNotification() {
        TextView notificationTextView = (TextView) this.findViewById(R.id.add_mafia_notification_textview);
        // The badge shows the number of entries in GameDataManager's requesters list, or is hidden
        // when it is empty.
        final int pendingRequests = GameDataManager.INSTANCE.requesters.size();
        if (pendingRequests > 0){
            notificationTextView.setText(pendingRequests + "");
            notificationTextView.setVisibility(View.VISIBLE);

            // Run the notification effect after a short delay
            final Handler handler = new Handler();
            final int delay = 100; //milliseconds
            // The styler runs 100 ms later on the Handler of the calling thread, which is the main
            // thread when called from onCreate or onResume.
            handler.postDelayed(new AddMafiaNotificationStyler(this), delay);
        } else {
            notificationTextView.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateProfileNotification() {
        TextView notificationTextView = (TextView) this.findViewById(R.id.profile_notification_textview);
        // Same badge pattern as the requester count, driven by the player's unspent skill points.
        final int pendingRewards = GameDataManager.INSTANCE.playerState.getSkillPoints();
        if (pendingRewards > 0){
            notificationTextView.setText(pendingRewards + "");
            notificationTextView.setVisibility(View.VISIBLE);

            // Run the notification effect after a short delay
            final Handler handler = new Handler();
            final int delay = 100; //milliseconds
            handler.postDelayed(new ProfileNotificationRunnable(this), delay);
        } else {
            notificationTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles every menu button except the store button and the close button, which keep their
     * current state.
     */
    public void setMenuButtonsEnabled(boolean enableState) {
        ItemUtils.setEnabledState(this.inventoryButton, enableState);
        ItemUtils.setEnabledState(this.googlePlayButton, enableState);
        ItemUtils.setEnabledState(this.addMafiaButton, enableState);
        ItemUtils.setEnabledState(this.addFundsButton, enableState);
        ItemUtils.setEnabledState(this.moreButton, enableState);
        ItemUtils.setEnabledState(this.bankButton, enableState);
        ItemUtils.setEnabledState(this.profileButton, enableState);
        ItemUtils.setEnabledState(this.soundButton, enableState);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden flag still takes up its space in the layout.
     */
    public void setStoreSaleFlagVisible(boolean isVisible) {
        this.findViewById(R.id.store_sale_flag).setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

}
