/*
 * Starts the game on the map through StartTest, then opens the welcome screen, the login's
 * server-defined popup and the news screen from the HUD, and checks what each one shows.
 * Robolectric only records started screens, so the tests take each intent from the starting
 * activity's shadow and build that screen by hand, with the helpers borrowed from RivalsTest.
 * Several checks read the shared singletons GameDataManager.INSTANCE, CommandQueue.instance and
 * AreaSessionManager.instance. They wait for the command queue to be empty and not flushing before
 * trusting the player's state.
 */
package jp.talveren.rpgplus;

import static jp.talveren.rpgplus.RivalsTest.open;
import static jp.talveren.rpgplus.RivalsTest.started;
import static jp.talveren.rpgplus.RivalsTest.text;
import static jp.talveren.rpgplus.RivalsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildChatFragment;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.news.NewsRequestActivity;
import jp.talveren.rpgplus.game.activities.news.NewspaperTabActivity;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;
import jp.talveren.rpgplus.game.ui.popup.CCServerDefinedPopup;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AreaSessionManager;
import unnamed.CommandQueue;
import unnamed.GameDataManager;

/** The welcome screen and the news from the HUD's buttons, and the login's server-defined popup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeNewsTest {

    /**
     * Runs once, after every test in the class, so the server StartTest starts serves all four
     * tests and is stopped only here.
     */
    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void theWelcomeButtonShowsTheWelcomeScreenWithItsChat() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_welcome_button).performClick();
        // The click only records the intent; Robolectric launches nothing, so the screen is built
        // from this intent two lines below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        // Idling runs the fragment work posted during setup, so the chat fragment can be found by
        // its id.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the chat fragment", welcome.getSupportFragmentManager().findFragmentById(R.id.guild_chat_fragment) instanceof GuildChatFragment);
        GuildChatFragment chat = (GuildChatFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.guild_chat_fragment);
        // The welcome screen's chat turns off deleting through the adapter's canDelete flag but
        // keeps the post button visible, so players can still post.
        assertFalse("no deleting from the welcome screen", chat.adapter.canDelete);
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.post_button).getVisibility());
    }

    @Test
    public void theLoginsServerPopupShowsAfterTheStartAndItsImageLeadsToTheStore() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // the stand-in's login offers its newest game news item (static game_news_item 2) as the popup
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CCServerDefinedPopup);
        // The popup comes up some time after the map starts, which is why the test first waits for
        // the latest dialog to be a CCServerDefinedPopup.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        AsyncImageView image = (AsyncImageView) popup.findViewById(R.id.cc_server_popup_image);
        // Only the end of the URL is compared, so any host passes; the URL itself is the failure
        // message.
        assertTrue(image.getUrl(), image.getUrl().endsWith("/cdn/images/news/news_money_buildings.png"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cc_server_popup_dismiss_button).getVisibility());

        // its link is the store's money buildings
        shadowOf(activity).clearNextStartedActivities();
        image.performClick();
        assertNotNull("the money buildings are shown", started(activity, StoreMoneyBuildingsActivity.class));
        // One click both starts the money buildings screen and closes the popup.
        assertFalse(popup.isShowing());
    }

    /**
     * Landscape, so the size limits below apply to a wide, short screen.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void theLoginsServerPopupShowsItsPictureOnTheScreenAndItsDismissClosesIt() throws Exception {
        StartTest.startToTheMap();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CCServerDefinedPopup);
        Dialog popup = ShadowDialog.getLatestDialog();
        // Idling lets layout run, so the views have measured sizes before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        View image = popup.findViewById(R.id.cc_server_popup_image);
        TextView dismiss = (TextView) popup.findViewById(R.id.cc_server_popup_dismiss_button);
        // the medium picture and a Dismiss showing its word whole, both within the screen
        View window = popup.getWindow().getDecorView();
        // The image must be at least 200 by 100 pixels, and the whole window at most 470 by 320.
        // Dismiss must be at least 40 high and wide enough for its word plus padding. For example,
        // text measuring 60 pixels with 16 pixels of padding on each side needs a width of at
        // least 92.
        assertTrue(image.getWidth() + "x" + image.getHeight(), image.isShown() && image.getWidth() >= 200 && image.getHeight() >= 100);
        assertTrue(window.getWidth() + "x" + window.getHeight(), window.getWidth() <= 470 && window.getHeight() <= 320);
        assertTrue(dismiss.getWidth() + "x" + dismiss.getHeight(), dismiss.isShown() && dismiss.getHeight() >= 40
                && dismiss.getWidth() >= dismiss.getPaint().measureText("Dismiss") + dismiss.getTotalPaddingLeft() + dismiss.getTotalPaddingRight());
        dismiss.performClick();
        assertFalse("Dismiss closes it", popup.isShowing());
    }

    @Test
    public void theNewsButtonShowsTheNewsAndTheFightThePlayerLostIsNoStoryOfAnAttackOnThePlayer() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        View news = MapViewActivity.getNewsButton(activity);
        news.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(NewsRequestActivity.class.getName(), started.getComponent().getClassName());
        NewsRequestActivity screen = Robolectric.buildActivity(NewsRequestActivity.class, started).setup().get();
        // the news tab holds the newspaper, as the tab host starts it
        assertEquals(3, screen.getTabHost().getTabWidget().getTabCount());
        Intent tab = shadowOf(shadowOf(screen.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(NewspaperTabActivity.class.getName(), tab.getComponent().getClassName());
        NewspaperTabActivity paper = Robolectric.buildActivity(NewspaperTabActivity.class, tab).setup().get();
        // the stand-in's player has no news yet: the no-news message instead of the list
        assertTrue(GameDataManager.INSTANCE.newspaper.getOtherFeeds().isEmpty());
        assertEquals(View.VISIBLE, paper.findViewById(R.id.request_no_news_textview).getVisibility());
        assertEquals("No news", ((TextView) paper.findViewById(R.id.request_no_news_textview)).getText().toString());
        assertEquals(View.GONE, paper.findViewById(R.id.news_entries_listview).getVisibility());
        // Opening the news hides the HUD's News button, and the later sync must not show it again.
        assertEquals("opening the news hides the News button", View.INVISIBLE, news.getVisibility());

        // the player attacks Rival 3, two levels up, and loses: the client's news tell attacks made on the player, so
        // after the next player sync no story reads "you were attacked: Rival 3" with a revenge button
        MWPVPActivity rivals = open(activity, activity.getRivalsButton(), MWPVPActivity.class);
        ListView rivalsList = RivalsTest.rivalsList(rivals);
        // The rows load asynchronously; at least three are needed because the row at index 2 is
        // read.
        waitUntil(() -> rivalsList.getAdapter() != null && rivalsList.getAdapter().getCount() >= 3);
        // A null convertView makes the adapter inflate a fresh row for Rival 3.
        View rival3 = rivalsList.getAdapter().getView(2, null, rivalsList); // the third row
        assertEquals("Rival 3", text(rival3, R.id.rivals_table_name_textview));
        // Money is read before the fight so the loss can be checked against it.
        long money = GameDataManager.INSTANCE.playerState.getMoney();
        AttackAnimationActivity fight = open(rivals, rival3.findViewById(R.id.rivals_table_attack_button),
                AttackAnimationActivity.class);
        waitUntil(() -> fight.hasResult && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        // A lost fight costs at most 50 and never takes money below zero: 200 leaves 150, and 30
        // leaves 0.
        assertEquals("the fight is lost", money - Math.min(50, money), GameDataManager.INSTANCE.playerState.getMoney());
        // Runs the sync on the test's thread instead of waiting for its schedule, then waits for
        // the commands it queues to finish.
        new AreaSessionManager.SyncTask().run();
        waitUntil(() -> CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        // After the sync the newspaper still has no feeds and no new stories, the button stays
        // hidden and the HUD's news count stays zero: a fight the player started and lost gives no
        // attacked-by story.
        assertTrue(GameDataManager.INSTANCE.newspaper.getOtherFeeds().isEmpty());
        assertEquals(0, GameDataManager.INSTANCE.newspaper.getNewCount());
        assertEquals("no new story: no News button", View.INVISIBLE, news.getVisibility());
        assertEquals("the HUD counts no new story", 0, AreaSessionManager.instance.newsCount);
    }
}
