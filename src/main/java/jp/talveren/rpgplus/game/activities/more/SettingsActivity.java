/*
 * Presents the game's settings screen. onCreate sets each toggle from the update manager's
 * preferences, the data store or the media service flag, and wires the close, muted-list, help,
 * Facebook and device-link buttons. itemOnClick writes a changed value back through one
 * preferences editor and commits it, also switching music and sound effects on the spot. The
 * Facebook button label follows the active Session: it is set on create and refreshed whenever the
 * base class reports a session state change. Activity results and teardown go to GooglePlayHelper,
 * and the two help dialogs are built on demand in onCreateDialog.
 */
package jp.talveren.rpgplus.game.activities.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompatApi21;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.facebook.Session;
import com.facebook.SessionState;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.rpgplus.referral.activities.FacebookReferralCCActivity;

import unnamed.CloseButtonListener;
import unnamed.GameServices;
import unnamed.GooglePlayHelper;
import unnamed.MutedChatUsersClickListener;
import unnamed.SettingsCloseButtonRunnable;
import unnamed.SettingsDialogClickListener;
import unnamed.SettingsDialogClickListener2;
import unnamed.SettingsItemClickListener;
import unnamed.SettingsItemClickListener2;

public class SettingsActivity extends FacebookReferralCCActivity {

    // Possible Dialogs
    public static final int DIALOG_LEVEL_TOGGLE_HELP = 0;
    public static final int DIALOG_PURCHASE_TOGGLE_HELP = 1;

    // Multiple help view dialogs
    public Dialog levelHelpDialog;
    public Dialog purchaseHelpDialog;

    public final void updateFacebookButton(Session session) {
        TextView button = (TextView) findViewById(R.id.settings_facebook_button);
        // "logout" needs a session that is non-null, opened and not closed; a null session falls
        // through to "login".
        if (session != null && session.isOpened() && !session.isClosed()) {
            button.setText(R.string.logout);
        } else {
            button.setText(R.string.login);
        }
    }

    // Click callback for the settings items
    public void itemOnClick(View v) {
        // One editor serves every case and is committed once at the end, so the Facebook and
        // device-link cases, which write nothing, still commit an empty edit.
        SharedPreferences.Editor edit = GameServices.getUpdateManager().edit();
        switch (v.getId()) {
            case R.id.purchase_popup_togglebutton:
                // The toggle cases cast the clicked view to ToggleButton, so these ids must belong
                // to toggle buttons; each stores the new checked state.
                edit.putBoolean("purchasePopUpToggle", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_facebook_button:
                Session session = Session.getActiveSession();
                // Only isOpened decides here: an open session is logged out, and anything else,
                // including a null session, starts a read-permission login.
                if (session != null && session.isOpened()) {
                    logout();
                } else {
                    openReadSession();
                }
                break;
            case R.id.settings_level_togglebutton:
                edit.putBoolean("levelToggle", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_link_device:
                PlaybackStateCompatApi21.showLinkAccountsDialog(this, RPGPlusApplication.getInstance().googlePlayTransferConfig);
                break;
            case R.id.settings_music_togglebutton:
                // Checked means music on, so the static disabled flag is set to the inverse of the
                // toggle.
                if (((ToggleButton) v).isChecked()) {
                    CCMediaService.sIsBGMusicDisabled = false;
                    CCMediaService.startMusic();
                } else {
                    CCMediaService.sIsBGMusicDisabled = true;
                    CCMediaService.pauseMusic();
                }
                // Stores the disabled flag rather than the toggle state, so true under "bgMusic"
                // means music is off.
                edit.putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled);
                break;
            case R.id.settings_notifications_togglebutton:
                edit.putBoolean("showNotifications", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_one_click_togglebutton:
                edit.putBoolean("oneClickJobs", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_parallax_togglebutton:
                edit.putBoolean("parallax", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_particle_effects_togglebutton:
                edit.putBoolean("particleEffects", ((ToggleButton) v).isChecked());
                break;
            case R.id.settings_sound_togglebutton:
                // Effects are enabled to match the toggle, but "soundFX" stores the inverse; for
                // example, unchecking turns effects off and writes true.
                boolean isChecked = ((ToggleButton) v).isChecked();
                GameServices.getDataStore().soundManager.setEffectsEnabled(isChecked);
                edit.putBoolean("soundFX", !isChecked);
                break;
        }
        // commit writes synchronously on the calling thread, here the UI thread.
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Runs after super so the base class handles the result first; GooglePlayHelper receives
        // every result, whatever the request code.
        GooglePlayHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.settings);

        // Set each toggle button to accurate state
        ToggleButton soundfx_toggle = (ToggleButton) findViewById(R.id.settings_sound_togglebutton);
        // The sound and music toggles reflect live runtime state (data store and media service
        // flag), not the preferences read below.
        boolean soundfx_mode = GameServices.getDataStore().isEffectsEnabled();
        soundfx_toggle.setChecked(soundfx_mode);

        ToggleButton music_toggle = (ToggleButton) findViewById(R.id.settings_music_togglebutton);
        if (CCMediaService.sIsBGMusicDisabled) {
            music_toggle.setChecked(false);
        } else {
            music_toggle.setChecked(true);
        }

        ToggleButton level_toggle = (ToggleButton) findViewById(R.id.settings_level_togglebutton);
        // Defaults for keys never written: true for every toggle except oneClickJobs, which starts
        // off.
        level_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean("levelToggle", true));

        ToggleButton purchase_pop_up_toggle = (ToggleButton) findViewById(R.id.purchase_popup_togglebutton);
        purchase_pop_up_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean(
                "purchasePopUpToggle", true));

        ToggleButton one_click_toggle = (ToggleButton) findViewById(R.id.settings_one_click_togglebutton);
        one_click_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean("oneClickJobs",
                false));

        ToggleButton notifications_toggle = (ToggleButton) findViewById(R.id.settings_notifications_togglebutton);
        notifications_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean(
                "showNotifications", true));

        ToggleButton particle_effects_toggle = (ToggleButton) findViewById(R.id.settings_particle_effects_togglebutton);
        particle_effects_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean(
                "particleEffects", true));

        ToggleButton parallax_toggle = (ToggleButton) findViewById(R.id.settings_parallax_togglebutton);
        parallax_toggle.setChecked(GameServices.getUpdateManager().preferences.getBoolean("parallax", true));

        // Set close button listener
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(
                this));

        // Set muted chat users edit listener
        findViewById(R.id.edit_muted_player_list)
                .setOnClickListener(new MutedChatUsersClickListener(this));

        // Set info button listeners

        findViewById(R.id.rank_info_button)
                .setOnClickListener(new SettingsDialogClickListener(this));

        findViewById(R.id.purchase_popup_info_button)
                .setOnClickListener(new SettingsDialogClickListener2(this));

        View facebookButton = findViewById(R.id.settings_facebook_button);
        facebookButton.setOnClickListener(new SettingsItemClickListener2(this));

        View linkDeviceButton = findViewById(R.id.settings_link_device);
        linkDeviceButton.setOnClickListener(new SettingsItemClickListener(this));

        final View parent = findViewById(R.id.parent_layout);

        // post defers the runnable until after onCreate returns and the view's message queue runs
        // it.
        parent.post(new SettingsCloseButtonRunnable(this, parent));
        // Sets the initial label; later changes arrive through onSessionStateChanged.
        updateFacebookButton(Session.getActiveSession());
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Called through showDialog, which caches the returned dialog per id, so each case
        // normally runs once; each dialog's close button gets a CloseButtonListener bound to that
        // dialog, not to the activity.
        switch (id) {
            case DIALOG_LEVEL_TOGGLE_HELP:
                levelHelpDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
                levelHelpDialog.setContentView(R.layout.level_toggle_help_view);
                levelHelpDialog.findViewById(R.id.close_button).setOnClickListener(
                        new CloseButtonListener(levelHelpDialog));
                return levelHelpDialog;

            case DIALOG_PURCHASE_TOGGLE_HELP:
                purchaseHelpDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
                purchaseHelpDialog.setContentView(R.layout.purchase_popup_toggle_help_view);
                purchaseHelpDialog.findViewById(R.id.close_button).setOnClickListener(
                        new CloseButtonListener(purchaseHelpDialog));
                return purchaseHelpDialog;

        }
        return null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Teardown happens only when the activity is finishing, so being stopped behind another
        // screen keeps GooglePlayHelper available for onActivityResult.
        if (isFinishing()) {
            GooglePlayHelper.teardown();
        }
    }

    @Override
    public void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Keeps the button label in step with logins and logouts.
        updateFacebookButton(session);
    }

}
