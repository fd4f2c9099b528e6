package jp.talveren.rpgplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildChatFragment;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.rpgplus.game.activities.news.NewsRequestActivity;
import jp.talveren.rpgplus.game.activities.news.NewspaperTabActivity;
import jp.talveren.rpgplus.game.activities.welcome.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import unnamed.GameDataManager;

/** The welcome screen and the news from the HUD's buttons. */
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
    public void theNewsButtonShowsTheNews() throws Exception {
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
    }
}
