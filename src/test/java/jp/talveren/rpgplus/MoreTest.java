/*
 * Robolectric tests of screens reached from the map's menu. They cover More's settings, about,
 * help and support, the muted list, account ID creation and game transfer, and the welcome
 * screen's referral screens. They also cover the Google Play button, the hero help pager and
 * device linking by transfer code. Navigation presses a button and then builds, through opened,
 * the screen the pressing activity started. Server answers are handled on the main looper, so
 * waitFor and nextDialogMessage idle it until a condition holds. The More menu takes one tap a
 * second, so tests sleep 1.1 s between its presses.
 */
package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.ToggleButton;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.MenuActivity;
import jp.talveren.rpgplus.game.activities.MoreActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.media.CCMediaService;
import jp.talveren.rpgplus.game.activities.more.AboutActivity;
import jp.talveren.rpgplus.game.activities.more.ContactSupportActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.activities.more.MutedChatUsersActivity;
import jp.talveren.rpgplus.game.activities.more.LorsarixIdActivity;
import jp.talveren.rpgplus.game.activities.more.SettingsActivity;
import jp.talveren.rpgplus.game.activities.transfer.CCTransferGameActivity;
import jp.talveren.rpgplus.game.activities.transfer.CCTransferGameSubmitActivity;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;
import jp.talveren.rpgplus.game.activities.profile.ProfileTabActivity;
import jp.talveren.rpgplus.common.activity.VisualHelpActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.heroequip.activity.HeroEquipProfileActivity;
import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;
import jp.talveren.rpgplus.referral.activities.ReferralShareActivity;

import com.facebook.Session;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AccountAddedFragment;
import unnamed.AccountTransferCodeFragment;
import unnamed.GameDataManager;
import unnamed.GameServices;

/** The More menu from the map's menu: settings saved and read back, about, help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {

    /**
     * Runs once, after the class's tests, to stop the server through StartTest.
     */
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    /** The screen that the activity started last, built and shown. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Idling first lets a start posted by the click be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the oldest started intent not yet read, so each call uses
        // up one start; null means the click started nothing.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        // The intent is built into a new activity with setup(), so the started screen runs its
        // full path from create to resume.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The map's menu button, then the menu's More button. */
    static MoreActivity openMore() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // The menu button starts MenuActivity and the menu's More button starts MoreActivity; each
        // is read back with opened.
        map.getMainMenuButton().performClick();
        MenuActivity menu = opened(map, MenuActivity.class);
        menu.findViewById(R.id.more_button).performClick();
        return opened(menu, MoreActivity.class);
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        MoreActivity more = openMore();
        more.findViewById(R.id.settings_button).performClick();
        SettingsActivity settings = opened(more, SettingsActivity.class);

        // Eight toggles, whose first six line up with keys; the last two, sound and music, are
        // checked separately because they are stored inverted.
        int[] toggles = { R.id.settings_level_togglebutton, R.id.purchase_popup_togglebutton, R.id.settings_one_click_togglebutton,
                R.id.settings_notifications_togglebutton, R.id.settings_particle_effects_togglebutton, R.id.settings_parallax_togglebutton,
                R.id.settings_sound_togglebutton, R.id.settings_music_togglebutton };
        String[] keys = { "levelToggle", "purchasePopUpToggle", "oneClickJobs", "showNotifications", "particleEffects", "parallax" };
        boolean[] before = new boolean[toggles.length];
        for (int i = 0; i < toggles.length; i++) {
            ToggleButton toggle = (ToggleButton) settings.findViewById(toggles[i]);
            before[i] = toggle.isChecked();
            // Each click flips its toggle, and the next line proves it did before any saved value
            // is read.
            toggle.performClick();
            assertEquals(!before[i], toggle.isChecked());
        }
        for (int i = 0; i < keys.length; i++) {
            // The default passed is the old value, so a missing key fails the check instead of
            // matching the default.
            assertEquals(keys[i], !before[i], GameServices.getUpdateManager().preferences.getBoolean(keys[i], before[i]));
        }
        // sound and music are stored as "off" flags
        assertEquals(before[6], GameServices.getUpdateManager().preferences.getBoolean("soundFX", !before[6]));
        assertEquals(before[7], GameServices.getUpdateManager().preferences.getBoolean("bgMusic", !before[7]));
        // The data store's effects flag follows the sound toggle at once, not only the stored
        // preference.
        assertEquals(!before[6], GameServices.getDataStore().isEffectsEnabled());

        // the info buttons explain the level and purchase toggles, each in its help dialog
        settings.findViewById(R.id.rank_info_button).performClick();
        assertTrue(settings.levelHelpDialog.isShowing());
        assertEquals("Rank", ((TextView) settings.levelHelpDialog.findViewById(R.id.level_toggle_title_textview)).getText().toString());
        // The rank help dialog has no toggle of its own, so looking up the settings toggle's id in
        // it returns null.
        assertEquals(null, settings.levelHelpDialog.findViewById(R.id.settings_level_togglebutton));
        settings.levelHelpDialog.findViewById(R.id.close_button).performClick();
        assertFalse(settings.levelHelpDialog.isShowing());
        settings.findViewById(R.id.purchase_popup_info_button).performClick();
        assertTrue(settings.purchaseHelpDialog.isShowing());

        // the screen opened again shows what was saved
        settings.findViewById(R.id.close_button).performClick();
        // The close button finishes the settings screen.
        assertTrue(settings.isFinishing());
        // A new SettingsActivity built without an intent reads the saved preferences, so every
        // toggle must show its flipped value.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < toggles.length; i++) {
            assertEquals(!before[i], ((ToggleButton) again.findViewById(toggles[i])).isChecked());
        }

        // a new process holds the statics' first values: its start reads the saved sound and music settings
        GameServices.getDataStore().soundManager.setEffectsEnabled(before[6]);
        // Both statics are set to their values from before the clicks, so a start that only reads
        // the statics would show the old state and fail.
        CCMediaService.sIsBGMusicDisabled = !before[7];
        MoreActivity restarted = openMore();
        restarted.findViewById(R.id.settings_button).performClick();
        SettingsActivity shown = opened(restarted, SettingsActivity.class);
        assertEquals(!before[6], ((ToggleButton) shown.findViewById(R.id.settings_sound_togglebutton)).isChecked());
        assertEquals(!before[7], ((ToggleButton) shown.findViewById(R.id.settings_music_togglebutton)).isChecked());
        // Opening the app again has set the music static from the saved flag.
        assertEquals(before[7], CCMediaService.sIsBGMusicDisabled);
    }

    /** Runs the main looper until the check holds (10 s at most), as the command's answer comes back. */
    static void waitFor(String what, java.util.concurrent.Callable<Boolean> check) throws Exception {
        // The deadline is 10 s of wall-clock time, and each round sleeps 20 ms so background
        // threads can deliver answers.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!check.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with the given text.
        assertTrue(what, check.call());
    }

    /** The message of the dialog shown after the given one, waiting for the command's answer. */
    static String nextDialogMessage(final Dialog before) throws Exception {
        // The latest dialog must differ from the one passed in and be showing, which skips a
        // dialog that was already up before the action.
        waitFor("a dialog is shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        // The message is read through ShadowAlertDialog, so the dialog must be an AlertDialog; it
        // is dismissed before the message is returned.
        String message = ((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(shown)).getMessage().toString();
        shown.dismiss();
        return message;
    }

    @Test
    public void anIdIsMadeAndItsGameTransferred() throws Exception {
        // Starting to the map logs in and loads the game's data; the ID screen is then built
        // directly rather than through the menu.
        StartTest.startToTheMap();
        LorsarixIdActivity ids = Robolectric.buildActivity(LorsarixIdActivity.class).setup().get();
        ((EditText) ids.findViewById(R.id.lorsarix_id_et)).setText("tester");
        ((EditText) ids.findViewById(R.id.password_et)).setText("secret");
        ((EditText) ids.findViewById(R.id.email_et)).setText("tester@example.com");

        // signing in with an ID that is not made yet shows the code's message (after the login's server popup)
        Dialog atStart = ShadowDialog.getLatestDialog();
        // atStart is the dialog that was up before signing in, so the wait only accepts a newer
        // one.
        ids.findViewById(R.id.lorsarix_id_signin_button).performClick();
        assertEquals(ids.getString(R.string.lorsarix_id_invalid_lorsarix_id_or_password), nextDialogMessage(atStart));

        // making it shows the ID's page and keeps the ID
        Dialog last = ShadowDialog.getLatestDialog();
        // Creating the ID sends the same ID, password and e-mail, and the screen then switches to
        // the ID's account page.
        ids.findViewById(R.id.lorsarix_id_create_account_button).performClick();
        waitFor("the ID's page is shown", () -> ids.findViewById(R.id.account_info_lorsarix_id) != null);
        assertEquals("tester", ((TextView) ids.findViewById(R.id.account_info_lorsarix_id)).getText().toString());
        assertEquals(View.GONE, ids.findViewById(R.id.lorsarix_id_signin_layout).getVisibility());
        // The created ID is stored in the game's preferences under lorsarixId.
        assertEquals("tester", Game.preferences().getString("lorsarixId", ""));

        // the old device offers the game: a wrong password first
        ids.findViewById(R.id.lorsarix_id_transfer_button).performClick();
        CCTransferGameActivity transfer = opened(ids, CCTransferGameActivity.class);
        transfer.findViewById(R.id.transfer_old_device_button).performClick();
        CCTransferGameSubmitActivity from = opened(transfer, CCTransferGameSubmitActivity.class);
        // The submit screen shows the stored ID, so only the password needs entering.
        assertEquals("tester", ((TextView) from.findViewById(R.id.tv_lorsarix_id_text)).getText().toString());
        ((EditText) from.findViewById(R.id.et_lorsarix_pw_entry)).setText("wrong");
        from.findViewById(R.id.transfer_submit_transfer_button).performClick();
        assertEquals(from.getString(R.string.settings_account_transfer_game_dialog_prompt_error_invalid_id_pw), nextDialogMessage(last));
        // last moves on to the refusal dialog so the next wait skips it.
        last = ShadowDialog.getLatestDialog();
        ((EditText) from.findViewById(R.id.et_lorsarix_pw_entry)).setText("secret");
        from.findViewById(R.id.transfer_submit_transfer_button).performClick();
        // A successful offer reveals the second success layout and the finish button.
        waitFor("the transfer is offered", () -> from.findViewById(R.id.transfer_success_layout2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, from.findViewById(R.id.transfer_submit_finish_button).getVisibility());

        // taking it on the same device: the warning, then the code's message
        transfer.findViewById(R.id.transfer_new_device_button).performClick();
        // The new-device choice opens a second submit screen from the same transfer screen.
        CCTransferGameSubmitActivity to = opened(transfer, CCTransferGameSubmitActivity.class);
        ((EditText) to.findViewById(R.id.et_lorsarix_pw_entry)).setText("secret");
        to.findViewById(R.id.transfer_submit_transfer_button).performClick();
        // The first submit only shows the warning; the second submit sends the request, which is
        // refused because both sides are this one device.
        assertEquals(View.VISIBLE, to.findViewById(R.id.transfer_warning_layout).getVisibility());
        to.findViewById(R.id.transfer_submit_transfer_button).performClick();
        assertEquals(to.getString(R.string.settings_account_transfer_game_dialog_prompt_error_udid_same), nextDialogMessage(last));
    }

    /** Whether the view or one inside it shows the text. */
    static boolean shows(View view, String text) {
        // A depth-first search: a TextView matches on exact text, a group matches if any child
        // does, and any other view never matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theMoreMenuOpensAboutHelpSupportAndTheMutedList() throws Exception {
        MoreActivity more = openMore();
        more.findViewById(R.id.about_button).performClick();
        AboutActivity about = opened(more, AboutActivity.class);
        // The about text is the about_data format filled in with the data version.
        assertEquals(about.getString(R.string.about_data, RPGPlusApplication.getDataVersion()),
                ((TextView) about.findViewById(R.id.about_data_textview)).getText().toString());

        Thread.sleep(1100); // the menu takes one tap a second
        more.findViewById(R.id.help_button).performClick();
        HelpActivity help = opened(more, HelpActivity.class);
        help.findViewById(R.id.help_support_button).performClick();
        ContactSupportActivity support = opened(help, ContactSupportActivity.class);
        // an empty message shows the code's message
        ((EditText) support.findViewById(R.id.post_message_edittext)).setText("  ");
        // A message of only spaces counts as empty and is refused with support_error_message.
        support.findViewById(R.id.post_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is searched for anywhere among the dialog's views, so the check does not
        // depend on the dialog's layout.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), support.getString(R.string.support_error_message)));

        Thread.sleep(1100); // the menu takes one tap a second
        more.findViewById(R.id.settings_button).performClick();
        SettingsActivity settings = opened(more, SettingsActivity.class);
        settings.findViewById(R.id.edit_muted_player_list).performClick();
        // Checks only that the muted-users screen is started.
        opened(settings, MutedChatUsersActivity.class);
    }

    /** The view that shows the text, or the nearest one around it that takes clicks. */
    static View clickableShowing(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View v = view;
            // Climbs from the matching TextView to the nearest ancestor with a click listener; if
            // none has one, the climb stops at the top view and returns it.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        // Children are searched in order, so the first match in layout order wins; null means
        // nothing shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theWelcomeScreensReferralItemsOpenTheReferralScreens() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        // the welcome screen lists the referral items that the login's popups name
        map.findViewById(R.id.map_welcome_button).performClick();
        WelcomeActivity welcome = opened(map, WelcomeActivity.class);
        String invited = welcome.getString(R.string.invited_by_an_ally);
        // The referral item appears only after the welcome data loads, so the test polls until a
        // view shows its text.
        waitFor("the welcome screen lists the referral item", () -> clickableShowing(welcome.getWindow().getDecorView(), invited) != null);
        clickableShowing(welcome.getWindow().getDecorView(), invited).performClick();
        ReferralConfirmActivity confirm = opened(welcome, ReferralConfirmActivity.class);

        // the player's own invite code is refused with the code's message
        Dialog last = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.enter_id_textedit)).setText(GameDataManager.INSTANCE.playerState.player.mFriendID);
        // The player's own friend ID is entered, and the game must refuse it.
        confirm.findViewById(R.id.enter_id_button).performClick();
        String yourself = confirm.getString(R.string.mafia_friend_no_invite_yourself);
        // Comparing with last keeps an earlier dialog carrying the same text from counting.
        waitFor("the refusal is shown", () -> ShadowDialog.getLatestDialog() != last
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), yourself));

        // the share item opens the share screen; Facebook (the stand-in, never logged in) opens no session
        clickableShowing(welcome.getWindow().getDecorView(), welcome.getString(R.string.share_your_alliance_id)).performClick();
        ReferralShareActivity share = opened(welcome, ReferralShareActivity.class);
        share.findViewById(R.id.facebook_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Passes when there is no active session or the active one is not open.
        assertFalse(Session.getActiveSession() != null && Session.getActiveSession().isOpened());

        // with a messaging and a mail app on the device, SMS and E-mail hand them the message with the player's code
        // and the game's links (the login's shared game properties)
        Intent sms = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        // Robolectric's package manager resolves no app by default, so one app is registered for
        // each SENDTO intent for the share screen to find.
        for (Intent app : new Intent[] {sms, mail}) {
            android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            // The package names are built from each intent's scheme only to keep the two apps
            // apart.
            info.activityInfo.packageName = "app." + app.getData().getScheme();
            info.activityInfo.name = "Send";
            shadowOf(share.getPackageManager()).addResolveInfoForIntent(app, info);
        }
        // The code is expected in the nine-digit format that formatNineDigitCode gives the friend
        // ID.
        String code = unnamed.ItemUtils.formatNineDigitCode(GameDataManager.INSTANCE.playerState.player.mFriendID);
        share.findViewById(R.id.sms_button).performClick();
        // SMS carries the body in the sms_body extra and mail in EXTRA_TEXT; the mail text must
        // end with the referral link, while the SMS need only contain it.
        String smsBody = shadowOf(share).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(smsBody, smsBody.contains(code) && smsBody.contains("/store.html") && smsBody.contains("/referral.html"));
        share.findViewById(R.id.email_button).performClick();
        String mailText = shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(mailText, mailText.contains(code) && mailText.contains("/store.html") && mailText.endsWith("/referral.html"));
    }

    @Test
    public void theMenusGooglePlayButtonWithoutPlayServicesShowsTheCodesDialog() throws Exception {
        MapViewActivity map = StartTest.startToTheMap();
        map.getMainMenuButton().performClick();
        MenuActivity menu = opened(map, MenuActivity.class);
        // account transfer is on (R.bool.enable_account_transfer): the button starts the sign-in, which finds no Play
        // services on this device and shows the code's own dialog
        menu.findViewById(R.id.google_play_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Only the game's ServerErrorDialog counts, and the menu must stay open.
        assertTrue("the code's dialog", shown instanceof jp.talveren.rpgplus.common.dialog.builder.GenericDialogBuilder.ServerErrorDialog && shown.isShowing());
        assertFalse(menu.isFinishing());
    }

    /** The profile's hero tab (as ProfileTest opens it, with Robolectric's tab shadows). */
    @Test
    @Config(shadows = {ShadowTabHost.class, ShadowTabHost.ShadowTabSpec.class, ShadowTabActivity.class})
    public void theHerosHelpShowsItsPicturesAndKeepsThePageReached() throws Exception {
        ProfileTabActivity profile = ProfileTest.openProfile();
        // ProfileTest opens the profile and builds tab index 2 as the hero screen, using the tab
        // shadows set in Config.
        HeroEquipProfileActivity hero = ProfileTest.openTab(profile, 2, HeroEquipProfileActivity.class).get();
        hero.findViewById(R.id.question_button).performClick();
        // The controller is kept so the help screen can be paused after closing; the pause is when
        // the page reached is checked as saved.
        org.robolectric.android.controller.ActivityController<VisualHelpActivity> helpScreen = Robolectric.buildActivity(
                VisualHelpActivity.class, ProfileTest.started(hero, VisualHelpActivity.class)).setup();
        VisualHelpActivity help = helpScreen.get();
        // Locale.US makes the upper-casing independent of the device's locale.
        assertEquals(help.getString(R.string.hero_equip_tutorial).toUpperCase(java.util.Locale.US),
                ((TextView) help.findViewById(R.id.title)).getText().toString());
        // five pictures, a marker each, the first one marked
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, help.mPageMarkers.getChildCount());
        assertTrue(help.mPageMarkers.getChildAt(0).isSelected());
        // drawn, the first picture loads from the stand-in's CDN (a placeholder)
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing lays out the pager and starts the first picture's loading.
        StartTest.draw(help.getWindow().getDecorView());
        // (the pager adds each page before the ones it has: the first page is its last view)
        ImageView picture = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.help_image);
        waitFor("the first picture is shown", () -> picture.getDrawable() != null);
        // path is the asset path the image view was given to load.
        assertEquals("images/profile_ui/hero_equip_help_1.png", ((RPGPlusAsyncImageView) picture).path);

        // paged to the third: its marker shows, and closing keeps the page reached
        pager.setCurrentItem(2);
        // Idling runs the page-change callback, which moves the selection to the third marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.mPageMarkers.getChildAt(2).isSelected());
        assertFalse(help.mPageMarkers.getChildAt(0).isSelected());
        help.findViewById(R.id.close_button).performClick();
        assertTrue(help.isFinishing());
        helpScreen.pause();
        // Page index 2 is stored as 3, the number of pages reached.
        assertEquals(3, GameServices.getUpdateManager().preferences.getInt("heroEquipMaxTutorialViewed", 0));
    }

    /** The view of the dialog fragment shown last (the account dialogs replace each other under one tag). */
    static View accountDialog(MoreActivity more) {
        // Idling first commits any pending fragment replace before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return ((android.support.v4.app.DialogFragment) more.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    /** The More menu's Accounts button, then "link a different device", then yes (give a code) or no (enter one). */
    static View linkADevice(MoreActivity more, int answer) {
        more.findViewById(R.id.accounts_button).performClick();
        // Each press replaces the dialog, so the current dialog's view is looked up again before
        // every press.
        accountDialog(more).findViewById(R.id.account_transfer_button_link_different).performClick();
        accountDialog(more).findViewById(answer).performClick();
        return accountDialog(more);
    }

    @Test
    public void aDeviceIsLinkedWithTheTransferCodeAndAWrongCodeShowsTheCodesMessage() throws Exception {
        MoreActivity more = openMore();
        // this device's code (accounts.accounts request_transfer_code)
        linkADevice(more, R.id.account_transfer_button_yes);
        // The code dialog replaces the question only once the server's answer has arrived.
        waitFor("the code is shown", () -> more.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AccountTransferCodeFragment);
        String code = ((TextView) accountDialog(more).findViewById(R.id.account_transfer_code)).getText().toString();
        // Nine characters, which are later split into three parts of three for the entry fields.
        assertEquals(9, code.length());

        // the device taking it enters a code in three parts: a wrong one first
        Thread.sleep(1100); // the menu takes one tap a second
        // The 1.1 s sleep above lets this second Accounts press through; this device then takes
        // the receiving side and gets the three-field entry.
        View entry = linkADevice(more, R.id.account_transfer_button_no);
        String[] wrong = { "111", "222", "333" };
        int[] fields = { R.id.account_transfer_edittext_1, R.id.account_transfer_edittext_2, R.id.account_transfer_edittext_3 };
        for (int i = 0; i < 3; i++) {
            ((EditText) entry.findViewById(fields[i])).setText(wrong[i]);
        }
        // The dialog up before submitting, so the wait only accepts a newer one.
        Dialog last = ShadowDialog.getLatestDialog();
        entry.findViewById(R.id.account_transfer_button_yes).performClick();
        String invalid = more.getString(R.string.invalid_transfer_code);
        waitFor("the wrong code is refused", () -> ShadowDialog.getLatestDialog() != last
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), invalid));
        // The error dialog's texts in order: the title, an empty text, the message and Okay.
        assertEquals("[" + more.getString(R.string.error_title) + "] [] [" + invalid + "] [Okay] ",
                StartTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Dismissed so the entry dialog can be used again.
        ShadowDialog.getLatestDialog().dismiss();

        // the code given out links the device (link_device_by_transfer_code)
        for (int i = 0; i < 3; i++) {
            ((EditText) entry.findViewById(fields[i])).setText(code.substring(3 * i, 3 * i + 3));
        }
        // The fields now hold the real code, characters 0–2, 3–5 and 6–8; linking succeeds once
        // the account-added dialog replaces the entry.
        entry.findViewById(R.id.account_transfer_button_yes).performClick();
        waitFor("the device is linked", () -> more.getSupportFragmentManager().findFragmentByTag("dialog") instanceof AccountAddedFragment);
    }
}
