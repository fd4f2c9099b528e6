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

    @AfterClass
    public static void stopServer() {
        StartTest.stopServer();
    }

    @Test
    public void theWelcomeButtonShowsTheWelcomeScreenWithItsChat() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        activity.findViewById(R.id.map_welcome_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("a screen is started", started);
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the chat fragment", welcome.getSupportFragmentManager().findFragmentById(R.id.guild_chat_fragment) instanceof GuildChatFragment);
        GuildChatFragment chat = (GuildChatFragment) welcome.getSupportFragmentManager().findFragmentById(R.id.guild_chat_fragment);
        assertFalse("no deleting from the welcome screen", chat.adapter.canDelete);
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.post_button).getVisibility());
    }

    @Test
    public void theLoginsServerPopupShowsAfterTheStartAndItsImageLeadsToTheStore() throws Exception {
        MapViewActivity activity = StartTest.startToTheMap();
        // the stand-in's login offers its newest game news item (static game_news_item 2) as the popup
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CCServerDefinedPopup);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        AsyncImageView image = (AsyncImageView) popup.findViewById(R.id.cc_server_popup_image);
        assertTrue(image.getUrl(), image.getUrl().endsWith("/cdn/images/news/news_money_buildings.png"));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cc_server_popup_dismiss_button).getVisibility());

        // its link is the store's money buildings
        shadowOf(activity).clearNextStartedActivities();
        image.performClick();
        assertNotNull("the money buildings are shown", started(activity, StoreMoneyBuildingsActivity.class));
        assertFalse(popup.isShowing());
    }

    @Test
    public void theNewsButtonShowsTheNewsAndAFightComesInTheNews() throws Exception {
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
        assertEquals(View.GONE, paper.findViewById(R.id.news_entries_listview).getVisibility());
        assertEquals("opening the news hides the News button", View.INVISIBLE, news.getVisibility());

        // the news' dates are to the second: the fight comes a second after the news were read
        Thread.sleep(1000);
        MWPVPActivity rivals = open(activity, activity.getRivalsButton(), MWPVPActivity.class);
        ListView rivalsList = RivalsTest.rivalsList(rivals);
        waitUntil(() -> rivalsList.getChildCount() >= 1);
        AttackAnimationActivity fight = open(rivals, rivalsList.getChildAt(0).findViewById(R.id.rivals_table_attack_button),
                AttackAnimationActivity.class);
        waitUntil(() -> fight.hasResult && CommandQueue.instance.commandQueue.isEmpty() && !CommandQueue.instance.isFlushing());
        long won = GameDataManager.INSTANCE.playerState.player.mLevel * 100L;
        // the next player sync (the session's sync timer) brings the news: the HUD counts the new story
        new AreaSessionManager.SyncTask().run();
        waitUntil(() -> news.getVisibility() == View.VISIBLE);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.ac_news_count_textview));
        assertEquals(1, GameDataManager.INSTANCE.newspaper.getNewCount());

        // the HUD takes one tap a second
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        screen = open(activity, news, NewsRequestActivity.class);
        tab = shadowOf(shadowOf(screen.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        paper = Robolectric.buildActivity(NewspaperTabActivity.class, tab).setup().get();
        assertEquals(View.GONE, paper.findViewById(R.id.request_no_news_textview).getVisibility());
        ListView list = (ListView) paper.findViewById(R.id.news_entries_listview);
        assertEquals(1, list.getAdapter().getCount());
        View story = list.getAdapter().getView(0, null, list);
        assertEquals("Rival 1", text(story, R.id.news_name_textview));
        assertEquals(paper.getString(R.string.news_you_won_money, won), text(story, R.id.news_title_textview));
        assertEquals(paper.getString(R.string.news_attack), text(story, R.id.news_action_button));
        // read: the count starts again
        assertEquals(0, AreaSessionManager.instance.newsCount);
    }
}
