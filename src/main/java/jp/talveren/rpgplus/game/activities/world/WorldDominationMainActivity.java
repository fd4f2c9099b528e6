/*
 * Drives the World Domination main tab: it reads the shared event details from GameDataManager,
 * works out whether the player's guild has fought or is fighting a war, and inflates either the
 * pre-war or the in-war layout to match. updateWorldDominationUi is the central refresh. It
 * resolves the player's guild rank, fills the campaign header, and during a war binds both guilds'
 * standings and asks the server for guild member standings. A weakly held Handler ticks every 100
 * ms between onStart and onStop. Each tick updates the war countdown and runs a full refresh
 * whenever the shared mWdUpdateMainTabUI flag is raised. The minimum-participation banner is
 * recomputed from the cached player entry and the leaderboard manager.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.FZGuild;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarFortification;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.data.WorldDominationOptedInGuild;
import jp.talveren.rpgplus.data.WorldDominationPlayer;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.GameServices;
import unnamed.OutfitImageView;
import unnamed.WorldDominationAdapter;
import unnamed.WorldDominationEventClickListener;
import unnamed.WorldDominationGuildMembersCallback;
import unnamed.WorldDominationLeaderboardManager;

/**
 * World Domination main screen
 */
public class WorldDominationMainActivity extends CCActivity implements View.OnClickListener {
    public static final String TAG = "WorldDominationMainActivity";

    /**
     * Message code for the repeating timer tick; onStop removes pending messages by this code.
     */
    private static final int WD_UPDATE_TIMER = 334;

    /**
     * Last entry from worldDominationPlayers matched to the signed-in player by getCurrentPlayer.
     * It is kept as is when no entry matches, and it is compared with the next match to notice
     * changed battle stats.
     */
    public WorldDominationPlayer player;
    public boolean hasBeenInWar;
    public boolean isWarActive;
    /**
     * True when there has been a recent battle. Since isWarActive requires hasBeenInWar, this
     * always equals hasBeenInWar; it gates the request in requestGuildStandings.
     */
    public boolean showLeaderboard;
    public WorldDominationAdapter adapter;
    public ListView factionListView;
    public TimerHandler mHandler;

    /**
     * Layout resource last passed to setContentView. It is 0 until the first refresh, so the first
     * call always inflates. Comparing against it avoids re-inflating, which would replace every
     * view along with its listeners and list state.
     */
    public int currentLayoutId = 0;

    /**
     * Entry point TimerHandler uses for a full UI refresh.
     */
    public static void refreshUi(WorldDominationMainActivity activity) {
        activity.updateWorldDominationUi();
    }

    /**
     * Runs the 100 ms tick on the main thread. The activity is held weakly so messages still
     * queued after the screen goes away do not keep it alive. A tick that finds the activity
     * collected returns without rescheduling, which ends the loop.
     */
    private static class TimerHandler extends Handler {

        private final WeakReference<WorldDominationMainActivity> activityRef;

        public TimerHandler(WorldDominationMainActivity activity) {
            activityRef = new WeakReference<WorldDominationMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WD_UPDATE_TIMER) {
                WorldDominationMainActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }

                // The countdown is refreshed on every tick. The full refresh runs only when
                // another part of the game has raised the shared flag, and the flag is cleared
                // afterwards so each request causes one refresh.
                updateWarTimer(activity);

                if (GameDataManager.mWdUpdateMainTabUI) {
                    refreshUi(activity);
                    GameDataManager.mWdUpdateMainTabUI = false;
                }

                // Reschedules itself, so ticks continue until onStop removes them or the activity
                // is collected.
                sendEmptyMessageDelayed(WD_UPDATE_TIMER, 100);
            }
        }
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new WorldDominationAdapter(this);

        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;

        // No recent battle means neither flag is set; a recent battle counts as active only if
        // IsWarActive reports so.
        hasBeenInWar = details.mRecentBattle != null;
        isWarActive = hasBeenInWar && details.mRecentBattle.IsWarActive();

        showLeaderboard = hasBeenInWar || isWarActive;
        // Created before onStart posts the first tick, which needs this handler.
        mHandler = new TimerHandler(this);

        updateWorldDominationUi();

        // The same declare-war listener that updateWorldDominationUi has just attached, set again
        // with these details. Later refreshes attach it again.
        findViewById(R.id.declare_war_button).setOnClickListener(new WorldDominationEventClickListener(this, details));
        // Set after updateWorldDominationUi because that call inflates the layout holding this
        // button; before any content view is set, findViewById finds nothing.
        findViewById(R.id.fortification_button).setOnClickListener(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to the screen re-evaluates the participation banner, since battle counts may
        // have changed while it was hidden.
        updateMinBattleAlert();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the tick loop. Together with onStop, this keeps the timer running only while the
        // screen is visible.
        mHandler.sendEmptyMessageDelayed(WD_UPDATE_TIMER, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeMessages(WD_UPDATE_TIMER);
    }

    /** Switches the hosting world domination tab screen to the given tab. */
    public void setCurrentTab(int tabIndex) {
        if (getParent() instanceof TabActivity) {
            ((TabActivity) getParent()).getTabHost().setCurrentTab(tabIndex);
        }
    }

    /**
     * Redraws the faction list from the adapter's current data and re-evaluates the participation
     * banner.
     */
    public void refreshData() {
        adapter.notifyDataSetChanged();
        updateMinBattleAlert();
    }

    /**
     * Shows a banner while the player's participation count is below
     * sharedGameProperty.numBattleForWDReward. The count adds battles lost and won to the
     * leaderboard manager's rank and tier values. A threshold of 0 or less never shows the banner.
     * A missing player entry always shows it, with 0 done and the whole threshold left.
     */
    public final void updateMinBattleAlert() {
        if (!isFinishing()) {
            View layout = findViewById(R.id.min_battles_layout);

            GameDataManager gameDataManager = GameDataManager.INSTANCE;
            int minParticipation = gameDataManager.sharedGameProperty.numBattleForWDReward;

            boolean displayAlert = false;
            if (minParticipation > 0) {
                WorldDominationPlayer player = getCurrentPlayer();
                if (player != null) {
                    WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE;
                    long participation =
                            player.mStatBattlesLost +
                                    player.mStatBattlesWon +
                                    manager.getRank() +
                                    manager.getTier();

                    displayAlert = participation < minParticipation;
                } else {
                    displayAlert = true;
                }
            }

            if (displayAlert) {
                layout.setVisibility(View.VISIBLE);
                long battlesLeft;
                long battlesDone;
                TextView tv = (TextView) layout.findViewById(R.id.alert_textview);

                WorldDominationPlayer player = getCurrentPlayer();
                int minParticipation2 = gameDataManager.sharedGameProperty.numBattleForWDReward;
                if (player != null) {
                    WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE;
                    battlesDone =
                            player.mStatBattlesLost +
                                    player.mStatBattlesWon +
                                    manager.getRank() +
                                    manager.getTier();

                    battlesLeft = minParticipation2 - battlesDone;
                } else {
                    battlesLeft = minParticipation2;
                    battlesDone = 0;
                }

                // The singular string takes only the remaining count; the plural one takes both
                // counts. Example: threshold 5, one loss, no wins, rank and tier 0 gives 1 done,
                // so the singular form gets 4. With 3 done, the plural form gets 3 and 2.
                tv.setText(Html.fromHtml(
                        battlesDone == 1
                                ? getString(R.string.world_domination_minimum_participation_singular, battlesLeft)
                                : getString(R.string.world_domination_minimum_participation, battlesDone, battlesLeft)));

            } else {
                layout.setVisibility(View.GONE);
            }

        }

        // Runs even while the activity is finishing, and only when the current layout has a
        // table_layout view.
        View table = findViewById(R.id.table_layout);
        if (table != null) {
            table.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans worldDominationPlayers for the first entry whose mPlayerId equals the signed-in
     * player's id. If the list is null or nothing matches, the previously cached player is
     * returned, which is null before any match.
     */
    public final WorldDominationPlayer getCurrentPlayer() {
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationPlayer oldPlayer = this.player;

        ArrayList<WorldDominationPlayer> worldDominationPlayers = gameDataManager.worldDominationPlayers;
        if (worldDominationPlayers != null) {
            for (WorldDominationPlayer p : worldDominationPlayers) {
                if (gameDataManager.playerState.player.mPlayerID.equals(p.mPlayerId)) {
                    this.player = p;
                    break;
                }

            }
        }

        // If stats have changed, need to refresh ranks & tiers too
        if (oldPlayer != null && this.player != null) {
            // Nothing is reset on the first match, since there is no earlier entry to compare
            // with. Rank and tier become 0 only when battles lost or won differ from the previous
            // entry.
            if (oldPlayer.mStatBattlesLost != this.player.mStatBattlesLost
                    || oldPlayer.mStatBattlesWon != this.player.mStatBattlesWon) {
                WorldDominationLeaderboardManager manager = WorldDominationLeaderboardManager.INSTANCE;
                manager.rank = 0; //invalidate
                manager.tier = 0;
            }
        }

        return this.player;
    }

    /**
     * Recomputes the war flags, then picks a layout. Without a recent battle it uses the plain
     * main layout. Otherwise it uses the in-war layout, requests guild standings, binds the
     * faction list, and shows either the live-war or the finished-war subview. Both paths fill the
     * campaign header. The declare-war listener is attached at the end because a freshly inflated
     * layout has a new button.
     */
    public final void updateWorldDominationUi() {

        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;

        WorldDominationMainActivity.this.hasBeenInWar = details.mRecentBattle != null;
        WorldDominationMainActivity.this.isWarActive = hasBeenInWar && details.mRecentBattle.IsWarActive();
        WorldDominationMainActivity.this.showLeaderboard = hasBeenInWar || isWarActive;

        int rankId = 0;
        GuildMember leader = null;
        GuildDetails guild = gameDataManager.getGuildDetails();

        // One pass finds both the signed-in player's rank tag and the guild's leader. It stops
        // early once a non-zero rank id is set and a leader is found. Tags other than leader,
        // co-leader and officer count as a plain member.
        for (GuildMember member : guild.mGuildMembers) {
            String guildPermission = member.mRankTag;

            if (member.mPlayerID.equals(gameDataManager.playerState.player.mPlayerID)) {
                if ("leader".equals(guildPermission)) {
                    rankId = GuildMember.GuildRank.RANK_LEADER.getRankId();
                } else if ("co-leader".equals(guildPermission)) {
                    rankId = GuildMember.GuildRank.RANK_CO_LEADER.getRankId();
                } else if ("officer".equals(guildPermission)) {
                    rankId = GuildMember.GuildRank.RANK_OFFICER.getRankId();
                } else {
                    rankId = GuildMember.GuildRank.RANK_MEMBER.getRankId();
                }
            }
            if ("leader".equals(guildPermission)) {
                leader = member;
            }
            if (rankId != 0 && leader != null) {
                break;
            }
        }

        // A player not found among the members is treated as a plain member, which hides the
        // declare-war button in updateCampaignHeader.
        if (rankId == 0) {
            rankId = GuildMember.GuildRank.RANK_MEMBER.getRankId();
        }
        if (!isWarActive && !hasBeenInWar) {
            // Inflates only when the state changes, so periodic refreshes reuse the existing
            // views.
            if (currentLayoutId != R.layout.world_domination_main) {
                setContentView(R.layout.world_domination_main);
                currentLayoutId = R.layout.world_domination_main;
            }
            updateCampaignHeader(rankId);
            updateMinBattleAlert();
        } else {
            if (currentLayoutId != R.layout.world_domination_main_in_war) {
                setContentView(R.layout.world_domination_main_in_war);
                currentLayoutId = R.layout.world_domination_main_in_war;
            }
            // Called before the header is filled. It re-derives the same flags and sends the
            // request only when showLeaderboard is true, which holds on this path.
            requestGuildStandings();
            updateCampaignHeader(rankId);

            factionListView = (ListView) findViewById(R.id.faction_listview);
            // The list view belongs to the current layout, so the adapter is set again on every
            // refresh in this branch.
            factionListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (isWarActive) {
                // Records that a war result should be shown later; the flag is committed while the
                // war is live.
                GameServices.getUpdateManager().edit().putBoolean("wdShouldShowWarResult", true).commit();
                ((RelativeLayout) findViewById(R.id.is_in_war_subview)).setVisibility(View.VISIBLE);
                ((RelativeLayout) findViewById(R.id.was_in_war_subview)).setVisibility(View.GONE);
                // Needs at least two guilds. Our guild is the first entry if its guild id equals
                // ours; otherwise the second entry is taken as ours. Entries after the second are
                // ignored.
                if (details.mRecentBattle != null && details.mRecentBattle.mGuilds.size() > 1) {
                    //the player is in a war
                    WorldDominationGVGWarGuildDetails ourGuild = null;
                    WorldDominationGVGWarGuildDetails otherGuild = null;
                    if (details.mRecentBattle.mGuilds.get(0).mGuild.mGuildId.equals(guild.mSummary.mGuildId)) {
                        ourGuild = details.mRecentBattle.mGuilds.get(0);
                        otherGuild = details.mRecentBattle.mGuilds.get(1);
                    } else {
                        ourGuild = details.mRecentBattle.mGuilds.get(1);
                        otherGuild = details.mRecentBattle.mGuilds.get(0);
                    }

                    //this is the guild the player is in
                    bindGuildWarStatus(ourGuild, (TextView) findViewById(R.id.my_name), (TextView) findViewById(R.id.my_wd_point), (TextView) findViewById(R.id.my_wall_status));
                    RPGPlusAsyncImageView myLeaderImageView = (RPGPlusAsyncImageView) findViewById(R.id.guild_leader_asyncimageview);
                    // Empty cache keys are passed when the member loop found no leader.
                    OutfitImageView.loadPreview(myLeaderImageView, leader == null ? "" : leader.mOutfitBaseCacheKey, leader == null ? "" : leader.mImageBaseCacheKey);

                    bindGuildWarStatus(otherGuild, (TextView) findViewById(R.id.rival_name), (TextView) findViewById(R.id.rival_wd_point), (TextView) findViewById(R.id.rival_wall_status));
                    String ownerId = otherGuild.mGuild.mOwnerId;
                    RPGPlusAsyncImageView rivalLeaderImageView = (RPGPlusAsyncImageView) findViewById(R.id.rival_leader_asyncimageview);
                    // The rival leader is the member whose id equals the guild's owner id; if no
                    // member matches, no rival image is loaded.
                    for (GuildMember member : otherGuild.mMembers) {
                        if (member.mPlayerID.equals(ownerId)) {
                            OutfitImageView.loadPreview(rivalLeaderImageView, member.mOutfitBaseCacheKey, member.mImageBaseCacheKey);
                            break;
                        }
                    }
                }
            } else {
                ((RelativeLayout) findViewById(R.id.is_in_war_subview)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(R.id.was_in_war_subview)).setVisibility(View.VISIBLE);
            }
        }

        findViewById(R.id.declare_war_button).setOnClickListener(new WorldDominationEventClickListener(this, details));
    }


    /**
     * Fills one guild's name, World Domination points and wall status. Nothing is written when the
     * guild record or its war progress is missing. Wall status comes from the first fortification
     * only: no fortifications gives "None", health above 0 gives "Active", and anything else gives
     * "Destroyed".
     */
    public final void bindGuildWarStatus(WorldDominationGVGWarGuildDetails guild, TextView nameTextView, TextView wdpointTextView, TextView wallStatusTextView) {
        FZGuild g = guild.mGuild;
        if (g == null || guild.mWarProgress == null) {
            return;
        }

        nameTextView.setText(g.mName);
        wdpointTextView.setText(Long.toString(guild.mWarProgress.mWdPoints));

        ArrayList<WorldDominationGVGWarFortification> fortifications = guild.mWarFortifications;
        if (fortifications == null || fortifications.size() == 0) {
            wallStatusTextView.setText("None");
        } else {
            WorldDominationGVGWarFortification fortification = guild.mWarFortifications.get(0);
            if (fortification.mFortificationHealth > 0) {
                wallStatusTextView.setText("Active");
            } else {
                wallStatusTextView.setText("Destroyed");
            }
        }
    }

    /**
     * Updates the war countdown timer view
     */
    public static void updateWarTimer(WorldDominationMainActivity activity) {
        // Does nothing outside a live war; the timing comes from the first guild's war record.
        if (!activity.isWarActive) {
            return;
        }
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;

        List<WorldDominationGVGWarGuildDetails> guilds;
        if (details == null || details.mRecentBattle == null) {
            guilds = null;
        } else {
            guilds = details.mRecentBattle.mGuilds;
        }

        if (guilds == null || guilds.isEmpty()) {
            return;
        }
        WorldDominationGVGWarGuildDetails guild = guilds.get(0);
        // A negative remaining time hides the timer view with INVISIBLE, so the view keeps its
        // space in the layout.
        if (guild != null && guild.mWar.warTimeRemaining() >= 0) {
            TextView tv = (TextView) activity.findViewById(R.id.war_timer);
            long gWarTimeNum = guild.mWar.warTimeRemaining();
            // The remaining time is used as whole seconds, narrowed to int.
            int totalSeconds = (int) gWarTimeNum;
            // Hours are counted into the minutes. For example, 3725 seconds gives 62 total
            // minutes, so it shows "62m:05s".
            int totalMinutes = totalSeconds / 60;
            int minutes = totalMinutes;
            int seconds = totalSeconds - totalMinutes * 60;
            tv.setText(String.format(Locale.getDefault(), "%1$02dm:%2$02ds", minutes, seconds));
        } else {
            TextView tv = (TextView) activity.findViewById(R.id.war_timer);
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-derives the war flags from the shared details. When showLeaderboard is true, it sends
     * get_guild_member_standings for the event's guild id and event id. The parameter list holds
     * one map with guild_id and event_id, and the same map serialized to JSON is passed as the
     * digest. If serialization throws, the stack trace is printed and the command is still built,
     * with a null digest. Replies go to WorldDominationGuildMembersCallback.
     */
    public void requestGuildStandings() {
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;

        hasBeenInWar = details.mRecentBattle != null;
        isWarActive = hasBeenInWar && details.mRecentBattle.IsWarActive();
        showLeaderboard = hasBeenInWar || isWarActive;

        CommonUtils.newStringBuilder("hasBeenInWar = ").append(hasBeenInWar).append("  isWarActive = ").append(isWarActive)
                .append("  showLeaderboard = ").append(showLeaderboard).toString();

        if (showLeaderboard) {
            String guildId = details.mWDGuild.mGuildId;
            int eventId = details.mEvent.mEventId;
            ArrayList<Object> params = new ArrayList<Object>();
            HashMap<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("guild_id", guildId);
            pairs.put("event_id", eventId);
            params.add(pairs);

            String digest = null;
            try {
                digest = RPGPlusApplication.getObjectMapper().writeValueAsString(pairs);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            new Command(new WeakReference<CCActivity>(this), "get_guild_member_standings", "worlddomination.worlddomination", params, Command.SYNCHRONOUS, digest, new WorldDominationGuildMembersCallback(this));
        }
    }

    /** While a war declaration is being confirmed, the screen's own button takes no touches. */
    public void disableTouches() {
        // Only this button is disabled; nothing in this class enables it again.
        findViewById(R.id.fortification_button).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Opens the guild screen on its donate tab with the fortification sub-tab, then finishes
        // so this screen does not stay behind it.
        switch (v.getId()) {
            case R.id.fortification_button:
                Intent fortifyIntent = new Intent();
                fortifyIntent.setClass(this, MWGuildActivity.class);
                fortifyIntent.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_donate");
                fortifyIntent.putExtra("jp.talveren.rpgplus.extras.startingTab2", "faction_fortification");
                startActivity(fortifyIntent);
                finish();
                break;
        }
    }

    /**
     * Fills the header views of whichever layout updateWorldDominationUi inflated. It branches on
     * the same flags, so each branch touches only views present in that layout. In both branches
     * an active opt-in hides the declare-war button and shows the already-declared text; without
     * one, the button is hidden only for plain members. The in-war branch also shows the guild's
     * wars won and lost and appends the country name to the declare text.
     */
    public void updateCampaignHeader(int rankId) {
        GameDataManager gameDataManager = GameDataManager.INSTANCE;
        WorldDominationEventDetails details = gameDataManager.worldDominationDetails;
        View declareWarButton = findViewById(R.id.declare_war_button);

        TextView campaignLabelTextView = (TextView) findViewById(R.id.campaign_label);

        if (!isWarActive && !hasBeenInWar) {
            campaignLabelTextView.setText(details.mEvent.mDisplayName.toUpperCase(Locale.getDefault()));
            WorldDominationOptedInGuild optIn = details.mOptInStatus;

            TextView notDeclareTv = (TextView) findViewById(R.id.not_declare_war_text);
            TextView didDeclareTv = (TextView) findViewById(R.id.declared_war_text);
            TextView didDeclareHintTv = (TextView) findViewById(R.id.declared_war_hint_text);

            // An opt-in counts only when mIsActive is non-zero; a null status is treated as not
            // opted in.
            if (optIn != null && optIn.mIsActive != 0) {
                declareWarButton.setVisibility(View.INVISIBLE);
                notDeclareTv.setVisibility(View.GONE);
                didDeclareTv.setVisibility(View.VISIBLE);
                didDeclareHintTv.setVisibility(View.VISIBLE);
            } else {
                // Leaders, co-leaders and officers see the button; plain members do not.
                if (rankId != 0 && rankId == GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
                    declareWarButton.setVisibility(View.INVISIBLE);
                } else {
                    declareWarButton.setVisibility(View.VISIBLE);
                }

                notDeclareTv.setVisibility(View.VISIBLE);
                didDeclareTv.setVisibility(View.GONE);
                didDeclareHintTv.setVisibility(View.GONE);
            }
        } else {
            campaignLabelTextView.setText(details.mEvent.mDisplayName.toUpperCase(Locale.getDefault()));

            int wCount = details.mWDGuild.mStatWarsWon;
            int lCount = details.mWDGuild.mStatWarsLost;

            ((TextView) findViewById(R.id.w_count)).setText(Integer.toString(wCount));
            ((TextView) findViewById(R.id.l_count)).setText(Integer.toString(lCount));

            WorldDominationOptedInGuild optIn = details.mOptInStatus;
            TextView declareTv = (TextView) findViewById(R.id.declare_war_text);
            LinearLayout didDeclareBlobTvs = (LinearLayout) findViewById(R.id.declared_war_texts);

            if (optIn != null && optIn.mIsActive != 0) {
                declareWarButton.setVisibility(View.INVISIBLE);
                declareTv.setVisibility(View.INVISIBLE);
                didDeclareBlobTvs.setVisibility(View.VISIBLE);
            } else {
                if (rankId != 0 && rankId == GuildMember.GuildRank.RANK_MEMBER.getRankId()) {
                    declareWarButton.setVisibility(View.INVISIBLE);
                } else {
                    declareWarButton.setVisibility(View.VISIBLE);
                }

                declareTv.setVisibility(View.VISIBLE);
                declareTv.setText(this.getResources().getString(R.string.wd_declare_war_to_fight) + " " + details.mEvent.mCountryName + "!");
                didDeclareBlobTvs.setVisibility(View.GONE);
            }
        }
    }

}
