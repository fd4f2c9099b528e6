/*
 * Builds the situation report screen from shared game data. onCreate sets the layout and attaches
 * listeners to the close, join-guild, battle-report and invites buttons. Each onResume refreshes
 * three status rows from GameDataManager (guild membership, news and friend requests), then
 * rebuilds the events list. populateEvents walks the shared EventManager adapter list in order,
 * asks each enabled adapter for a view, and sizes the view by its kind. An inactive world
 * domination event is held back so that it lands after all the others.
 */
package jp.talveren.rpgplus.game.activities.welcome;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.AnnouncementWelcomeAdapter;
import unnamed.FeatureTrayCloseListener;
import unnamed.FinishOnClickListener2;
import unnamed.GameDataManager;
import unnamed.GuildButtonListener;
import unnamed.ItemUtils;
import unnamed.NewsButtonClickListener;
import unnamed.NewsListRefreshListener;
import unnamed.OpenNewsClickListener;
import unnamed.WorldDominationWelcomeAdapter2;

public class FeatureTrayActivitiy extends CCActivity {
    public StyleableButton joinGuildButton;

    /**
     * Removes any views that have been added
     * to the events view and then calls update on all of the adapters, getting the new view
     * from them and adding them to events view.
     */
    public void populateEvents() {

        LinearLayout events = (LinearLayout) findViewById(R.id.events);
        List<EventManager.WelcomeAdapter> adapters = EventManager.instance.adapters;

        // onResume calls this every time the screen returns, so the old rows are cleared first;
        // otherwise each resume would append a second copy of every event.
        events.removeAllViews();


        NewsListRefreshListener refreshListener = new NewsListRefreshListener();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Holds at most one view; if two inactive world domination adapters produced views, the
        // later one would replace the earlier.
        View deferredView = null;
        for (EventManager.WelcomeAdapter adapter : adapters) {
            if (adapter.isUsed()) {
                View view = adapter.getListItemView(this, refreshListener);

                // The adapter contract allows a null view, and such an adapter then takes no slot
                // in the list.
                if (view == null) continue;

                // match width of the parent linear layout
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Height is fixed by kind: 95dp for an announcement, 135dp for a view that
                // contains a time_reference child, and 60dp for any other view.
                if (adapter instanceof AnnouncementWelcomeAdapter) {
                    params.height = (int) getResources().getDimension(net.gree.uilib.R.dimen.pixel_95dp);
                } else {
                    boolean hasTimer = view.findViewById(R.id.time_reference) != null;
                    if (hasTimer) {
                        params.height = (int) getResources().getDimension(net.gree.uilib.R.dimen.pixel_135dp);
                    } else {
                        params.height = (int) getResources().getDimension(net.gree.uilib.R.dimen.pixel_60dp);
                    }
                }

                // an inactive world domination event is added last
                if (adapter instanceof WorldDominationWelcomeAdapter2) {
                    // Only an inactive event is deferred; an active world domination event is
                    // added in its normal position in the adapter order.
                    if (!GameDataManager.INSTANCE.worldDominationDetails.mEvent.isEventActive()) {
                        deferredView = view;
                        continue;
                    }
                }

                events.addView(view, params);
            }
        }

        if (deferredView != null) {
            // The deferred view always gets 135dp here, whatever height the loop computed for it.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = (int) getResources().getDimension(net.gree.uilib.R.dimen.pixel_135dp);
            events.addView(deferredView, params);
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.situation_report);

        View closeButton = findViewById(R.id.close_button);
        // getCallingActivity is non-null only when this screen was started for a result. A caller
        // whose class name ends in "MoreActivity" gets FinishOnClickListener2; any other caller,
        // or none, gets FeatureTrayCloseListener.
        ComponentName caller = getCallingActivity();
        if (caller != null && caller.getClassName().endsWith("MoreActivity")) {
            closeButton.setOnClickListener(new FinishOnClickListener2(this));
        } else {
            closeButton.setOnClickListener(new FeatureTrayCloseListener(this));
        }

        // Kept in a field because onResume changes its text and background on every resume.
        joinGuildButton = (StyleableButton) findViewById(R.id.join_guild_button);
        joinGuildButton.setOnClickListener(new GuildButtonListener(this));
        findViewById(R.id.view_battle_report).setOnClickListener(new NewsButtonClickListener(this));
        findViewById(R.id.view_invites).setOnClickListener(new OpenNewsClickListener(this));

    }


    @Override
    public void onResume() {
        super.onResume();

        // update activity message and button
        GuildMember guildMember = GameDataManager.INSTANCE.guildMember;
        // A guild member with mRankId 0 is treated the same as having no guild at all.
        boolean member = guildMember != null && guildMember.mRankId != 0;
        CustomTextView joinMessage = (CustomTextView) findViewById(R.id.join_message);
        if (member) {

            joinMessage.setText(GameDataManager.INSTANCE.getGuildName());
            joinMessage.setTextColor(getResources().getColor(R.color.light_grey));
            joinGuildButton.setText(R.string.view_faction);
            joinGuildButton.setBackgroundResource(R.drawable.button_tertiary);
        } else {

            joinMessage.setText(R.string.faction_create_join_short);
            joinMessage.setTextColor(getResources().getColor(R.color.red));
            joinGuildButton.setText(R.string.join_faction);
            joinGuildButton.setBackgroundResource(R.drawable.button_primary);
        }


        CustomTextView battleReportMessage = (CustomTextView) findViewById(R.id.battle_report_message);
        Newspaper newspaper = GameDataManager.INSTANCE.newspaper;
        List<Feed> feeds = newspaper == null ? null : newspaper.mFeed;
        // When newspaper is null, feeds is null too, so the first test short-circuits and
        // hasNewStories is never called on a null newspaper.
        if (feeds == null || feeds.isEmpty() || !newspaper.hasNewStories()) {
            battleReportMessage.setText(R.string.no_news_attack);
            battleReportMessage.setTextColor(getResources().getColor(R.color.light_grey));
        } else {
            battleReportMessage.setText(R.string.news_attack_message);
            battleReportMessage.setTextColor(getResources().getColor(R.color.red));
        }

        CustomTextView inviteReportActivity = (CustomTextView) findViewById(R.id.invite_message);
        StyleableButton openNewsActivity = (StyleableButton) findViewById(R.id.view_invites);
        List<?> friendRequesters = GameDataManager.INSTANCE.requesters;
        // With no requesters, the message and the button are made INVISIBLE rather than GONE, so
        // the row keeps its space, and the invite_report row is disabled.
        if (friendRequesters == null || friendRequesters.isEmpty()) {
            inviteReportActivity.setVisibility(View.INVISIBLE);
            openNewsActivity.setVisibility(View.INVISIBLE);
            ItemUtils.setEnabledState(findViewById(R.id.invite_report), false);
        } else {
            inviteReportActivity.setVisibility(View.VISIBLE);
            openNewsActivity.setVisibility(View.VISIBLE);
            ItemUtils.setEnabledState(findViewById(R.id.invite_report), true);
        }

        // Runs last, so the events list is rebuilt every time the screen returns to the
        // foreground.
        populateEvents();
    }
}
