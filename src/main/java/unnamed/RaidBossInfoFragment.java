/*
 * Shows the current raid boss event: its icon, name, countdown and token explanation, the guild or
 * non-guild footer, and buttons wired to their listeners. Between onStart and onStop it runs the
 * countdown timer and receives local broadcasts on the "gree.raidboss.player" action. On resume,
 * guild members get a refreshed token count and a guild details request.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.RaidBossEvent;
import jp.talveren.rpgplus.data.RaidBossPlayer;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossActivity;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveGuildDetailsCommand;
import jp.talveren.uilib.text.TimerTextView;

public class RaidBossInfoFragment extends Fragment {

    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    public BroadcastReceiver receiver;
    public IntentFilter intentFilter;

    static {
        RaidBossInfoFragment.class.getSimpleName();
    }

    public RaidBossInfoFragment() {
    }

    /**
     * Static entry point that other classes use to refresh the token line. It does nothing once
     * the fragment has no view.
     */
    public static void refreshTokenCount(RaidBossInfoFragment fragment) {
        fragment.updateTokenCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter and receiver are created once per fragment instance here and are registered
        // only between onStart and onStop.
        intentFilter = new IntentFilter("gree.raidboss.player");

        this.receiver = new DataReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.raid_boss_info_fragment, container, false);
        RaidBossManager raidBossManager = RaidBossManager.getInstance();
        RaidBossEvent raidBossEvent = raidBossManager.raidBossEvent;
        // Without a current event, the header views keep their layout defaults, but the footer and
        // buttons are still set up.
        if (raidBossEvent != null) {
            RPGPlusAsyncImageView eventIcon = (RPGPlusAsyncImageView) view.findViewById(R.id.portrait);
            if (eventIcon != null) {
                String iconName = raidBossEvent.mEventIcon;
                eventIcon.loadImage(ImagePaths.raidBossImagePath(iconName));
            }

            TextView eventName = (TextView) view.findViewById(R.id.event_name);
            if (eventName != null) {
                eventName.setText(raidBossEvent.mName.toUpperCase());
            }

            FormattingTimerTextView countdown = (FormattingTimerTextView) view.findViewById(R.id.event_countdown_timer);
            if (countdown != null) {
                countdown.setTimeFormat("%1$dd:%2$02dh:%3$02dm:%4$02ds");
                long eventStart = raidBossEvent.mStartDate.getTime();
                // The end time is the start plus the duration in hours converted to milliseconds,
                // so a 48-hour event adds 172,800,000. The 1000L keeps the product in long
                // arithmetic.
                long eventEnd = eventStart + 1000L * 60 * 60 * raidBossEvent.mDurationHours;
                countdown.setEndTime(eventEnd);
            }

            TextView textView2 = (TextView) view.findViewById(R.id.raid_boss_info_explanation);
            if (textView2 != null) {
                String tokenName;
                Item token = raidBossManager.getTokenItem();
                // Falls back to the default token name string when the manager has no token item.
                if (token == null) {
                    tokenName = getString(R.string.default_token_name);
                } else {
                    tokenName = token.mPluralName;
                }

                Resources res = getResources();
                String explanation = res.getString(R.string.raid_boss_info_explanation, tokenName, raidBossEvent.mName);

                // The explanation resource gets the token name and event name filled in and is
                // rendered as HTML spanned text.
                textView2.setText(Html.fromHtml(explanation), TextView.BufferType.SPANNABLE);
            }
        }

        // Exactly one footer is visible: the in-guild one for guild members, the other one
        // otherwise. INVISIBLE keeps the hidden footer's space in the layout.
        if (GameDataManager.INSTANCE.hasGuildMembers()) {
            View v1 = view.findViewById(R.id.footer_in_guild_layout);
            View v2 = view.findViewById(R.id.footer_non_guild_layout);
            v1.setVisibility(View.VISIBLE);
            v2.setVisibility(View.INVISIBLE);
        } else {
            View v1 = view.findViewById(R.id.footer_in_guild_layout);
            View v2 = view.findViewById(R.id.footer_non_guild_layout);
            v1.setVisibility(View.INVISIBLE);
            v2.setVisibility(View.VISIBLE);
        }

        View goalButton = view.findViewById(R.id.goals_button);
        View rewardsButton = view.findViewById(R.id.rewards_button);
        View fightButton = view.findViewById(R.id.fight_on_button);
        View buyButton = view.findViewById(R.id.buy_button);
        View donateButton = view.findViewById(R.id.donate_button);
        View joinButton = view.findViewById(R.id.join_now_button);

        FragmentActivity activity = getActivity();
        // The rewards and buy listeners take only the fragment. The others also get the activity
        // as it was when the view was created.
        goalButton.setOnClickListener(new OpenGoalBrowserClickListener(this, activity));
        rewardsButton.setOnClickListener(new LootButtonClickListener(this));
        fightButton.setOnClickListener(new BossSelectClickListener(this, activity));
        donateButton.setOnClickListener(new ShowDialogClickListener(this, activity));
        joinButton.setOnClickListener(new OpenGuildListClickListener(this, activity));

        // The buy button is hidden when the manager's sortIndex is zero or below, and it gets a
        // listener only when sortIndex is positive.
        if (RaidBossManager.getInstance().sortIndex <= 0) {
            buyButton.setVisibility(View.GONE);
        } else {
            buyButton.setOnClickListener(new BuyItemClickListener(this));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // If in a guild
        if (GameDataManager.INSTANCE.hasGuildMembers()){
            updateTokenCount();

            FragmentActivity activity = getActivity();
            // The instanceof test alone already rejects null. Only a RaidBossActivity provides the
            // loading controller that the guild details command needs.
            if (activity != null && activity instanceof RaidBossActivity) {
                RaidBossActivity raidBossActivity = (RaidBossActivity) activity;
                ProgressErrorPresenter progressErrorPresenter = raidBossActivity.getLoadingController();
                RaidBossGuildDetailsProtocol protocol = new RaidBossGuildDetailsProtocol(progressErrorPresenter);
                // The command holds the activity only weakly, and its success callback in
                // RaidBossGuildDetailsProtocol does nothing.
                new RetrieveGuildDetailsCommand(new WeakReference<>(activity),  progressErrorPresenter, protocol).execute();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getView must be non-null here, which holds once onCreateView has returned its view. The
        // timer runs only while the fragment is started.
        TimerTextView countdown = (TimerTextView) getView().findViewById(R.id.event_countdown_timer);
        countdown.startTimer(1000);

        // Register receiver
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        manager.registerReceiver(this.receiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        TimerTextView countdown = (TimerTextView) getView().findViewById(R.id.event_countdown_timer);
        countdown.stopTimer();

        // Unregister receiver
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        // This pairs with the registration in onStart, so broadcasts are received only while the
        // fragment is started.
        manager.unregisterReceiver(this.receiver);

    }

    public final void updateTokenCount() {
        View root = getView();
        // Returns early when called before onCreateView or after the view is gone.
        if (root == null) { return; }
        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        int ownedTokens;
        RaidBossPlayer player = raidBossManager.raidBossPlayer;
        // Having no raid boss player counts as zero tokens.
        ownedTokens = player == null ? 0 : player.mTokenAmount;

        Item tokenItem = raidBossManager.getTokenItem();

        RPGPlusAsyncImageView tokenImage = (RPGPlusAsyncImageView) root.findViewById(R.id.token_image);
        TextView tokenCount = (TextView) root.findViewById(R.id.number_of_tokens_available);

        tokenImage.loadImage(raidBossManager.getTokenItemName());
        
        // The singular name is used only for exactly one token: 1 gives mName, while 0 or 3 give
        // mPluralName. With no token item, the text is the number followed by a space.
        String tokenNamePlural = tokenItem == null? "" : (ownedTokens == 1? tokenItem.mName : tokenItem.mPluralName);
        tokenCount.setText(ownedTokens + " " + tokenNamePlural);
    }

    /**
     * Only passes the presenter to the base protocol; success adds no behaviour here.
     */
    private class RaidBossGuildDetailsProtocol extends RetrieveGuildDetailsCommand.RetrieveGuildDetailsCommandProtocol {
        public RaidBossGuildDetailsProtocol(ProgressErrorPresenter progressErrorPresenter) {
            super(progressErrorPresenter);
        }

        @Override
        public void onCommandSuccess() {
        }
    }
}
