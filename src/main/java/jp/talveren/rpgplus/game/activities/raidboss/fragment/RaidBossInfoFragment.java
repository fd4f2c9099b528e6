/*
 * Shows the main raid boss event page: logo, name, end countdown, description, token count, a
 * guild membership indicator and navigation buttons. onCreateView fills in the event details from
 * RaidBossManager and wires the buttons. onStart starts the countdown and registers a receiver for
 * the player action, whose broadcasts refresh the token count; onStop undoes both. In onResume,
 * only guild members get a token refresh and a guild details request, whose callback receives this
 * fragment and the shared progress bar manager.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveGuildDetailsCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.activities.raidboss.util.RaidBossAssetUtils;
import jp.talveren.rpgplus.game.app.TabFragmentActivity;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;
import jp.talveren.rpgplus.widget.FormattingTimerTextView;
import jp.talveren.uilib.text.TimerTextView;

import unnamed.GuildDetailsCallback;
import unnamed.RaidBossTokensBulkListener;
import unnamed.ViewEventClickListener;
import unnamed.ViewGuildClickListener;
import unnamed.ViewHistoryClickListener;
import unnamed.ViewLootClickListener;
import unnamed.ViewRewardsClickListener;

/**
 * Contains the main information fragment for the Raid Boss Event. Data is refreshed at several points.
 */
public class RaidBossInfoFragment extends Fragment {
    /**
     * Same key string as the matching constant in the other raid boss fragments.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    private static final String TAG = RaidBossInfoFragment.class.getSimpleName();

    private BroadcastReceiver receiver;
    private IntentFilter intentFilter;
    private ProgressBarManager progressBarManager;

    /**
     * Static accessor that lets other classes read this fragment's private progress bar manager.
     * The field is set in onCreate, so this returns null before onCreate runs.
     */
    public static ProgressBarManager getProgressBarManager(final RaidBossInfoFragment fragment) {
        return fragment.progressBarManager;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup broadcast receiver
        intentFilter = new IntentFilter("gree.raidboss.player");
        // The receiver calls updateTokenCount on each broadcast and listens only while the
        // fragment is started.
        receiver = new RaidBossInfoReceiver(this);

        // get the progress bar manager
        int progressBarTag = getArguments().getInt(RaidBossInfoFragment.PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(progressBarTag);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // setup the Raid Boss Event Logo to be shown on all raid boss specific pages
        View view = inflater.inflate(R.layout.event_info, container, false);
        // populateEventInfo returns early when no event exists, leaving the inflated header
        // unfilled, but the layout is still returned. The guild indicator and buttons are set up
        // in either case.
        populateEventInfo(view);
        // The membership check picks which of the two indicator views is shown. It is read once
        // per view creation; onResume checks it again for the token count.
        if (CCGameInformation.getInstance().isInGuild()) {
            showGuildIndicator(view);
        } else {
            showNonGuildIndicator(view);
        }

        // setup button
        setupButtons(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // if in a raidboss guild, update the token count and guild details
        if (CCGameInformation.getInstance().isInGuild()) {
            // The view exists by onResume, so the count can be drawn here. After that, the
            // receiver keeps it current.
            updateTokenCount();

            GuildDetailsCallback callback = new GuildDetailsCallback(this, progressBarManager);
            RetrieveGuildDetailsCommand command = new RetrieveGuildDetailsCommand(progressBarManager, callback);
            command.execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // start timer
        final TimerTextView raidBossEndTimer = (TimerTextView) getView().findViewById(R.id.raid_boss_end_timer);
        // Relies on the view created in onCreateView; onStop stops this same timer.
        raidBossEndTimer.start(1000);

        // start receiving broadcast intents
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();

        // stop timer
        final TimerTextView raidBossEndTimer = (TimerTextView) getView().findViewById(R.id.raid_boss_end_timer);
        raidBossEndTimer.stop();

        // stop receiving broadcast intents
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Pairs with registerReceiver in onStart. After this, no broadcast reaches
        // updateTokenCount until the next onStart.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Populates the event information seen by the player.
     */
    private void populateEventInfo(View view) {
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        RaidBossEvent event = raidBossManager.getRaidBossEvent();
        if (event == null) {
            // A missing event is logged together with the stored login result, and the header
            // stays as inflated.
            ServerLog.error(TAG, "null RaidBossEvent. Login result: " + RPGPlusApplication.mLoginResult);
            return;
        }
        Item token = raidBossManager.getRaidBossTokenItem();

        // setup header
        AsyncImageView logo = (AsyncImageView) view.findViewById(R.id.raid_boss_event_logo);
        TextView eventName = (TextView) (view.findViewById(R.id.raid_boss_name));
        FormattingTimerTextView timer = (FormattingTimerTextView) (view.findViewById(R.id.raid_boss_end_timer));
        TextView description = (TextView) (view.findViewById(R.id.raid_boss_description));

        logo.setUrl(RaidBossAssetUtils.getRaidBossImagePath(event.mEventIcon));
        eventName.setText(event.mName.toUpperCase());

        // The pattern prints four positional arguments with the suffixes d, h, m and s, padding
        // the last three to two digits; arguments 2, 5, 7, 9 give 2d:05h:07m:09s.
        timer.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
        // End time is the start plus the duration converted to milliseconds, and the long literals
        // keep the product in long arithmetic. A 48 hour event starting at S ends at S +
        // 172,800,000.
        long endTime = event.mStartDate.getTime() + (event.mDurationHours * 60L * 60L * 1000L);
        timer.setEndTime(endTime);

        // Without a token item, the generic tokens string stands in for the plural name in the
        // description.
        String tokenName = (token == null) ? getString(R.string.raid_boss_tokens) : token.mPluralName;
        description.setText(getResources().getString(R.string.raid_boss_activity_player_page_description, tokenName, event.mName));
    }


    /**
     * Updates the raid boss token count seen by the player.
     */
    final void updateTokenCount() {
        // Also called by RaidBossInfoReceiver; a null view means there is nothing to update.
        View view = getView();
        if (view != null) {
            RaidBossManager bossManager = RaidBossManager.getInstance();
            RaidBossPlayer player = bossManager.getRaidBossPlayer();
            // A missing player is shown as zero tokens.
            int tokenAmount = (player == null) ? 0 : player.mTokenAmount;
            Item token = bossManager.getRaidBossTokenItem();

            // update token image and count
            AsyncImageView tokenImage = (AsyncImageView) view.findViewById(R.id.raid_boss_token_image);
            TextView tokenValue = (TextView) (view.findViewById(R.id.raid_boss_token_amount));
            tokenImage.setUrl(bossManager.getRaidBossTokenImageUrlString());
            // The singular name is used only for exactly one token, and the plural otherwise. With
            // names coin/coins, 1 gives "1 coin" and 3 gives "3 coins". With no token item the
            // name is empty, so 3 tokens show as "3 " with a trailing space.
            String tokenName = (token == null) ? "" : ((tokenAmount == 1) ? token.mName : token.mPluralName);
            tokenValue.setText(tokenAmount + " " + tokenName);
        }
    }

    /**
     * Setup click listeners for UI buttons
     *
     * @param viewGroup The ViewGroup containing the buttons
     */
    private void setupButtons(final View viewGroup) {
        View viewLootButton = viewGroup.findViewById(R.id.raid_boss_view_loot_button);
        View viewRewardsButton = viewGroup.findViewById(R.id.raid_boss_view_rewards_button);
        View viewGuildButton = viewGroup.findViewById(R.id.raid_boss_view_guild_button);
        View eventTokenBulkButton = viewGroup.findViewById(R.id.raid_boss_event_token_bulk_button);
        View viewHistoryButton = viewGroup.findViewById(R.id.raid_boss_view_history_button);
        View viewEventButton = viewGroup.findViewById(R.id.raid_boss_view_event_button);

        // Show loot listener
        FragmentActivity activity = getActivity();
        // Each listener is wrapped in a FilteredOnClickListener before it is attached. The guild
        // button below casts the host activity to TabFragmentActivity, which throws
        // ClassCastException for any other host type.
        viewLootButton.setOnClickListener(new FilteredOnClickListener(new ViewLootClickListener(activity)));

        // View rewards button implementation
        viewRewardsButton.setOnClickListener(new FilteredOnClickListener(new ViewRewardsClickListener(null)));

        // View guild button implementation
        viewGuildButton.setOnClickListener(new FilteredOnClickListener(new ViewGuildClickListener((TabFragmentActivity) activity)));

        // View history button implementation
        viewHistoryButton.setOnClickListener(new FilteredOnClickListener(new ViewHistoryClickListener(null)));

        // View Event Screen button implementation
        viewEventButton.setOnClickListener(new FilteredOnClickListener(new ViewEventClickListener(activity)));

        //Event Token Bulk button implementation
        int bulkCost = RaidBossManager.getInstance().getRaidbossTokensBulkCost();
        // A bulk cost of zero or less hides the bulk token button and attaches no listener; any
        // positive cost makes the button clickable.
        if (bulkCost <= 0) {
            eventTokenBulkButton.setVisibility(View.GONE);
        } else {
            eventTokenBulkButton.setOnClickListener(new FilteredOnClickListener(new RaidBossTokensBulkListener(this, null)));
        }

    }

    /**
     * Show the indicator that lets the user know that they are in a guild
     *
     * @param parent The parent view containing the indicator
     */
    private void showGuildIndicator(final View parent) {
        View g = parent.findViewById(R.id.ifMember);
        View ng = parent.findViewById(R.id.ifNotMember);
        // INVISIBLE rather than GONE keeps the hidden indicator's layout space, so switching
        // between the two indicators does not shift the surrounding views.
        g.setVisibility(View.VISIBLE);
        ng.setVisibility(View.INVISIBLE);
    }

    /**
     * Show the indicator that lets the user know that they are not in a guild
     *
     * @param parent The parent view containing the indicator
     */
    private void showNonGuildIndicator(final View parent) {
        View g = parent.findViewById(R.id.ifMember);
        View ng = parent.findViewById(R.id.ifNotMember);
        // Mirror of showGuildIndicator with the two visibilities swapped.
        g.setVisibility(View.INVISIBLE);
        ng.setVisibility(View.VISIBLE);
    }
}
