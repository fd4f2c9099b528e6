/*
 * Shows the settings screen. It has five toggles (sound effects, background music, level toggle,
 * one-click jobs, notifications) and a button that opens the game transfer screen. onCreate sets
 * each toggle from the live sound and music state or from stored preferences. itemOnClick receives
 * every clicked control: it applies the change to the running sound or music services where
 * relevant and writes the matching preference through one editor, which is committed at the end.
 * The level-toggle help dialog is built on first request through showDialog and onCreateDialog,
 * and is kept in a field so closeButtonOnClick can dismiss it.
 */
package com.lorsarix.crimecity.activities.more;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.activities.transfer.CCTransferGameActivity;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.media.CCMediaService;
import com.lorsarix.crimecity.media.RGSoundManager;

import jp.talveren.modernwar.R;

public class SettingsActivity extends CCActivity implements FontUser {

    /**
     * Dialog id passed to showDialog and matched in onCreateDialog; it is the only id that builds
     * a dialog.
     */
    public static final int DIALOG_LEVEL_TOGGLE_HELP = 0;
    /**
     * Set only when onCreateDialog builds the help dialog, and read later by the posted runnable
     * and by closeButtonOnClick.
     */
    private Dialog mLevelToggleHelpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        ToggleButton soundToggleButton = (ToggleButton) findViewById(R.id.settings_sound_togglebutton);
        // Sound follows Game.sounds(); music below follows the static CCMediaService flag,
        // unchecked when that flag marks music disabled.
        soundToggleButton.setChecked(Game.sounds().areEffectsEnabled());

        ToggleButton musicToggleButton = (ToggleButton) findViewById(R.id.settings_music_togglebutton);
        if (CCMediaService.sIsBGMusicDisabled) {
            musicToggleButton.setChecked(false);
        } else {
            musicToggleButton.setChecked(true);
        }

        ToggleButton lvlToggleButton = (ToggleButton) findViewById(R.id.settings_level_togglebutton);
        // Preference defaults apply when a key has never been written: levelToggle true,
        // oneClickJobs false, showNotifications true.
        lvlToggleButton.setChecked(Game.preferences().getBoolean("levelToggle", true));

        ToggleButton oneClickToggleButton = (ToggleButton) findViewById(R.id.settings_one_click_togglebutton);
        oneClickToggleButton.setChecked(Game.preferences().getBoolean("oneClickJobs", false));

        // The musicToggleButton variable is reused to hold the notifications toggle; the music
        // toggle was already set above.
        musicToggleButton = (ToggleButton) findViewById(R.id.settings_notifications_togglebutton);
        musicToggleButton.setChecked(Game.preferences().getBoolean("showNotifications", true));

        // Must follow setContentView, because applyFontToLayout looks its text views up in the
        // inflated layout.
        applyFontToLayout();

        final View parent = findViewById(R.id.parent_layout);
        // Posting defers the close-button setup until after the first layout pass, when the views
        // have real bounds.
        parent.post(new Runnable() {

            @Override
            public void run() {
                Button closeButton = (Button) findViewById(R.id.close_button);
                useTouchDelegate(closeButton, parent);
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than DIALOG_LEVEL_TOGGLE_HELP returns null.
        Dialog dialog = null;
        switch (id) {
            case DIALOG_LEVEL_TOGGLE_HELP:
                mLevelToggleHelpDialog = new Dialog(this, R.style.Theme_Translucent_Dim);
                mLevelToggleHelpDialog.setContentView(R.layout.level_toggle_help_view);

                TextView titleTextView = (TextView) mLevelToggleHelpDialog.findViewById(R.id.level_toggle_title_textview);
                titleTextView.setTypeface(FontManager.getRubberFont());

                TextView descriptionTextView = (TextView) mLevelToggleHelpDialog.findViewById(R.id.level_toggle_description_body_textview);
                descriptionTextView.setTypeface(FontManager.getVonnesFont());

                TextView hintTextView = (TextView) mLevelToggleHelpDialog.findViewById(R.id.level_toggle_hint_body_textview);
                hintTextView.setTypeface(FontManager.getVonnesFont());

                Button dialogCloseButton = (Button) mLevelToggleHelpDialog.findViewById(R.id.close_dialog_button);
                // Routes to the shared closeButtonOnClick, which recognises close_dialog_button by
                // id and dismisses the dialog instead of finishing the activity.
                dialogCloseButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeButtonOnClick(v);
                    }
                });

                final View parent = mLevelToggleHelpDialog.findViewById(R.id.parent_layout);
                // Posted so the hit rect below is read after the dialog has been laid out; before
                // layout it would be empty.
                parent.post(new Runnable() {

                    @Override
                    public void run() {
                        Rect delegateArea = new Rect();
                        Button dialogCloseButton = (Button) mLevelToggleHelpDialog.findViewById(R.id.close_dialog_button);
                        // getHitRect gives the button bounds in its parent's coordinates. Each
                        // side then grows by pixel_50dp. With a value of 50 px, a button spanning
                        // left 100 to right 200 becomes 50 to 250. The float is truncated back to
                        // int by the compound assignments.
                        dialogCloseButton.getHitRect(delegateArea);
                        delegateArea.right += getResources().getDimension(R.dimen.pixel_50dp);
                        delegateArea.left -= getResources().getDimension(R.dimen.pixel_50dp);
                        delegateArea.top -= getResources().getDimension(R.dimen.pixel_50dp);
                        delegateArea.bottom += getResources().getDimension(R.dimen.pixel_50dp);

                        TouchDelegate touchDelegate = new TouchDelegate(delegateArea, dialogCloseButton);
                        // The delegate must be installed on the parent, which forwards touches
                        // inside delegateArea to the button; nothing is installed if the parent is
                        // not a View.
                        if (View.class.isInstance(dialogCloseButton.getParent())) {
                            ((View) dialogCloseButton.getParent()).setTouchDelegate(touchDelegate);
                        }
                    }
                });

                dialog = mLevelToggleHelpDialog;
                break;
        }
        return dialog;
    }

    public void levelToggleHelpClick(View target) {
        // showDialog calls onCreateDialog only the first time for this id and reuses the same
        // dialog afterwards.
        showDialog(DIALOG_LEVEL_TOGGLE_HELP);
    }

    @Override
    public void applyFontToLayout() {
        // The title uses the rubber font, the labels the vonnes font and the transfer button the
        // aardvark font.
        TextView textView = (TextView) findViewById(R.id.settings_title_textview);
        textView.setTypeface(FontManager.getRubberFont());

        textView = (TextView) findViewById(R.id.settings_sound_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        textView = (TextView) findViewById(R.id.settings_music_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        textView = (TextView) findViewById(R.id.settings_level_toggle_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        textView = (TextView) findViewById(R.id.settings_one_click_jobs_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        textView = (TextView) findViewById(R.id.settings_transfer_game_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        textView = (TextView) findViewById(R.id.settings_notifications_textview);
        textView.setTypeface(FontManager.getVonnesFont());

        Button button = (Button) findViewById(R.id.settings_transfer_game_button);
        button.setTypeface(FontManager.getAardvarkFont());

    }

    public void itemOnClick(View target) {
        // One editor serves every branch and is committed once at the end, so a commit happens
        // even for the transfer button, which writes nothing.
        SharedPreferences.Editor editor = Game.preferences().startEdit();
        switch (target.getId()) {
            case R.id.settings_sound_togglebutton: {
                final boolean on = ((ToggleButton) target).isChecked();
                // The new state goes to both Game.sounds() and RGSoundManager; the soundFX
                // preference stores the opposite, true meaning effects are off.
                Game.sounds().setEffectsEnabled(on);

                editor.putBoolean("soundFX", !on);

                RGSoundManager.getInstance().setSoundDisabled(!on);

                break;
            }
            case R.id.settings_music_togglebutton: {
                final boolean on = ((ToggleButton) target).isChecked();

                // The static flag changes before play or pause, and bgMusic stores that disabled
                // flag, so true means music is off.
                if (on) {
                    CCMediaService.sIsBGMusicDisabled = false;
                    CCMediaService.playBackgroundMusic();

                } else {
                    CCMediaService.sIsBGMusicDisabled = true;
                    CCMediaService.pauseBackgroundMusic();
                }

                editor.putBoolean("bgMusic", CCMediaService.sIsBGMusicDisabled);

                break;
            }
            case R.id.settings_level_togglebutton: {
                // These preferences mirror the checked state directly and are read back in
                // onCreate with the defaults noted there.
                final boolean on = ((ToggleButton) target).isChecked();
                if (on) {
                    editor.putBoolean("levelToggle", true);
                } else {
                    editor.putBoolean("levelToggle", false);
                }
                break;
            }
            case R.id.settings_one_click_togglebutton: {
                final boolean on = ((ToggleButton) target).isChecked();
                if (on) {
                    editor.putBoolean("oneClickJobs", true);
                } else {
                    editor.putBoolean("oneClickJobs", false);
                }
                break;
            }
            case R.id.settings_notifications_togglebutton: {
                final boolean on = ((ToggleButton) target).isChecked();
                if (on) {
                    editor.putBoolean("showNotifications", true);
                } else {
                    editor.putBoolean("showNotifications", false);
                }
                break;
            }
            case R.id.settings_transfer_game_button: {
                Intent intent = new Intent();
                intent.setClass(this, CCTransferGameActivity.class);
                // Launched for a result with request code 1337.
                startActivityForResult(intent, 1337);
                break;
            }
        }
        // commit writes the edits synchronously before the click handler returns.
        editor.commit();
    }

    public void closeButtonOnClick(View target) {
        // The same handler serves the dialog's close button and the screen's close button, told
        // apart only by view id.
        if (target.getId() == R.id.close_dialog_button) {
            mLevelToggleHelpDialog.dismiss();
        } else {
            finish();
        }
    }
}
