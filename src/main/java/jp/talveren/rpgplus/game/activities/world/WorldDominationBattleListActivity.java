/*
 * Shows the player's World Domination battle screen: the player's own health bar and outfit, a
 * list of the rival guild's members, fortification and command center, and a ticker with an
 * announcement panel. On resume, refreshData picks the enemy guild from the shared GameDataManager
 * event details and feeds it to a WarListAdapter, whose buttons share one
 * BattleActionClickListener with the add-health button. A click checks the war is still running
 * and the player has enough health, then sends a synchronous worlddomination command whose
 * response goes to a CommandProtocol callback. The battleInProgress flag is set before each
 * click-sent command and cleared by the callbacks or by handleCommandError, so only one click-sent
 * attack is pending at a time. Result dialogs, a delayed server popup and a hotspot announcement
 * follow, and each success path ends with a list refresh.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.worlddom.model.WDAnnouncementPanel;
import jp.talveren.rpgplus.data.BattleResult;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandCenterAttackResult;
import jp.talveren.rpgplus.data.CommandCenterStrikeResult;
import jp.talveren.rpgplus.data.CommandCenterStrikeResultSingle;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.data.WorldDominationEventDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWar;
import jp.talveren.rpgplus.data.WorldDominationGVGWarDetails;
import jp.talveren.rpgplus.data.WorldDominationGVGWarFortification;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.CCServerDefinedPopupActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.uilib.text.Ticker;

import unnamed.AnnouncementAnimationListener2;
import unnamed.BattleListAnnouncementCallback;
import unnamed.CommandCenterAttackResultDialog;
import unnamed.CommonUtils;
import unnamed.DismissOnClickListener;
import unnamed.ErrorDialogs;
import unnamed.FortificationAttackDialog;
import unnamed.GameDataManager;
import unnamed.HtmlColorFormatter;
import unnamed.ImagePaths;
import unnamed.PercentRange;
import unnamed.PlayerHealthObserver;
import unnamed.PremiumMatchNotifier;
import unnamed.PurchaseBattleHealthDialog;
import unnamed.ResourceIds;
import unnamed.ServerLogger;
import unnamed.WaitDialog;
import unnamed.WarListAdapter;
import unnamed.WorldDominationBattleCallback;
import unnamed.WorldDominationLeaderboardManager;
import unnamed.WorldDominationTicker;

/**
 * Battle screen for World Domination events.
 */
public class WorldDominationBattleListActivity extends CCActivity {
    /**
     * Wraps the layout's Ticker view and is refreshed on resume, on premium match updates and
     * after the hotspot dialog is dismissed.
     */
    public WorldDominationTicker ticker;
    /**
     * Read by onActivityResult, together with lastAttackType, to repeat the same attack against
     * the same defender.
     */
    public BattleResult lastBattleResult;
    public String lastAttackType;
    public WarListAdapter warAdapter;
    /**
     * The rival guild picked by refreshData; it keeps its previous value when the event has no
     * recent battle, and the click listener and protocols read its war and fortifications.
     */
    public WorldDominationGVGWarGuildDetails enemyGuildDetails;
    /**
     * Set just before a click sends an attack and cleared by the success callbacks or
     * handleCommandError; while true, every click on a battle button is ignored.
     */
    public boolean battleInProgress = false;
    public ListView battleListView;
    public BattleActionClickListener clickListener;
    /**
     * Held in a final field so the same instance registered in onResume is the one unregistered in
     * onPause.
     */
    public final PremiumMatchReceiver premiumMatchReceiver = new PremiumMatchReceiver();
    public final CommandProtocol battleCallback = new WorldDominationBattleCallback(this);
    /**
     * Shared with HotspotDismissListener, which drives its fire animation and text views directly.
     */
    public WDAnnouncementPanel announcementPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener must be built before updateHealthView, which attaches it to the add-health
        // button, and before refreshData passes it to the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_domination_battle_list);

        PlayerHealthObserver phObserver = GameDataManager.INSTANCE.playerState;
        TextView tv = (TextView) findViewById(R.id.local_player_name);
        tv.setText(phObserver.player.mUsername);

        battleListView = (ListView) findViewById(R.id.battle_listview);
        clickListener = new BattleActionClickListener(this);

        Ticker uiTicker = (Ticker) findViewById(R.id.ticker);
        ticker = new WorldDominationTicker(uiTicker);
        announcementPanel = new WDAnnouncementPanel(this, uiTicker);

        updateHealthView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is unregistered here and registered again in onResume, so premium match
        // broadcasts reach this screen only while it is resumed.
        PremiumMatchNotifier.INSTANCE.announced = false;

        LocalBroadcastManager.getInstance(this).unregisterReceiver(premiumMatchReceiver);
    }

    @Override
    public void onResume() {
        // Data is refreshed before the panel and ticker are shown so they start from the current
        // event state.
        super.onResume();
        // update data in the activity
        refreshData();

        announcementPanel.show();
        ticker.refresh();

        // listen for premium match state updates
        LocalBroadcastManager.getInstance(this).registerReceiver(premiumMatchReceiver, PremiumMatchNotifier.PREMIUM_MATCH_UPDATED_INTENT_FILTER);
    }

    /**
     * Loads the player's outfit preview, fills the health bar and binds the add-health button;
     * refreshList calls this so the bar follows every health change.
     */
    public final void updateHealthView() {
        PlayerHealthObserver phObserver = GameDataManager.INSTANCE.playerState;

        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) findViewById(R.id.rivals_table_icon_asyncimageview);
        ImagePaths.loadOutfitPreview(icon, phObserver.player.mOutfitBaseCacheKey, phObserver.player.mImageBaseCacheKey);

        ProgressBar healthBar = (ProgressBar) findViewById(R.id.health_progressbar);
        // A max of one million gives the bar fine steps; for example health 250 of max 1000 gives
        // 0.25 and a progress of 250000.
        healthBar.setMax(1000000);
        healthBar.setProgress((int) (1000000 * (phObserver.getHealth() / ((double) phObserver.player.mMaxHealth))));

        findViewById(R.id.battle_list_add_battle_health).setOnClickListener(clickListener);
    }

    /**
     * Picks the rival guild from the recent battle, creates the adapter on the first call that
     * finds one and later only swaps its data, then redraws the list.
     */
    public void refreshData() {
        WorldDominationEventDetails worldDomination = GameDataManager.INSTANCE.worldDominationDetails;
        String ourGuildId = worldDomination.mWDGuild.mGuildId;

        WorldDominationGVGWarDetails recentBattle = worldDomination.mRecentBattle;
        if (recentBattle != null) {
            // Every guild whose id differs from ours overwrites the field, so with several rivals
            // the last one in the list wins.
            for (WorldDominationGVGWarGuildDetails enemy : recentBattle.mGuilds) {
                if (!(enemy.mGuild.mGuildId.equals(ourGuildId))) {
                    enemyGuildDetails = enemy;
                }
            }
        }

        if (enemyGuildDetails != null) {
            // The adapter is built once with the shared click listener and the hotspot range flag
            // as they are at that moment; later calls only pass new guild details.
            if (warAdapter == null) {
                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                warAdapter = new WarListAdapter(this, enemyGuildDetails, PercentRange.INSTANCE.hasRange, clickListener, inflater);
                battleListView.setAdapter(warAdapter);
            } else {
                warAdapter.setGuildDetails(enemyGuildDetails);
            }
        }

        refreshList();
    }

    /**
     * Updates the health bar, then tells the adapter its data changed and forces visible rows to
     * redraw; before any adapter exists only the bar is updated.
     */
    public void refreshList() {
        updateHealthView();
        if (warAdapter != null) {
            warAdapter.notifyDataSetChanged();
            battleListView.invalidateViews();
        }
    }

    /** Records a finished attack, by its command method, in the server log. */
    public static void sendWebTrackEvent(WorldDominationBattleListActivity activity, String method) {
        ServerLogger.logInfo(WorldDominationBattleListActivity.class.getSimpleName(), method);
    }

    /**
     * A null popup does nothing; otherwise the popup screen opens one second later on the thread
     * that called this, so it appears after a result dialog that is already showing.
     */
    public final void showPopupDelayed(final Popup popup) {
        if (popup != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(WorldDominationBattleListActivity.this, CCServerDefinedPopupActivity.class);
                    intent.putExtra("popupInfo", popup);
                    startActivityForResult(intent, 1337);
                }
            }, 1000L);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // if the user tapped Attack again on the result screen, retry the battle
        if (resultCode == 10001 && lastBattleResult != null) {
            startAttack(lastBattleResult.mDefenderID, lastAttackType);
        }
    }

    /**
     * Attack path used for retries: refreshes data, checks the health cost for the given attack
     * type, and either offers a health purchase or sends the attack with the shared
     * battleCallback.
     */
    public void startAttack(String defenderId, String attackType) {
        refreshData();
        long health = GameDataManager.INSTANCE.playerState.getHealth();
        // Only the exact string "power_attack_player_with_strike" selects the power attack cost;
        // any other value uses the normal cost. A null attackType throws here.
        long healthCost = attackType.equals("power_attack_player_with_strike") ?
                GameDataManager.INSTANCE.worldDominationDetails.mEvent.mPowerAttackPlayerHealthCost
                : GameDataManager.INSTANCE.worldDominationDetails.mEvent.mAttackPlayerHealthCost;
        // Too little health opens the purchase dialog instead; when it closes,
        // RefreshOnDismissListener redraws the health bar and list.
        if (health < healthCost) {
            PurchaseBattleHealthDialog.showPurchaseDialog(this, "wd", healthCost,
                    new RefreshOnDismissListener(this));
        } else {
            // do the attack, bitch!
            WaitDialog.show(this);

            // A rival without a war means there is no fight to join, so the wait dialog is closed
            // and the leaderboard dialog shown, unless the screen is closing.
            WorldDominationGVGWar war = enemyGuildDetails.mWar;
            if (war != null) {
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("gvg_war_id", war.mGvGWarId);
                parameters.put("defender_id", defenderId);
                // The JSON of the same parameters serves as the command's cache key.
                String cacheKey = WorldDominationActivity.toJson(parameters);
                new Command(new WeakReference(this), attackType,
                        "worlddomination.worlddomination", Command.makeParams(parameters),
                        Command.SYNCHRONOUS, cacheKey, battleCallback);
            } else {
                WaitDialog.close();
                if (!isFinishing()) {
                    WorldDominationLeaderboardManager.showDialog(WorldDominationBattleListActivity.this,
                            new DismissOnClickListener());
                }
            }
        }


    }

    /**
     * Handles every battle button in the list plus the add-health button, telling them apart by
     * view id; it holds the screen weakly so a pending click cannot keep a closed screen alive.
     */
    private class BattleActionClickListener extends ThrottleOnClickListener {
        private final WeakReference<WorldDominationBattleListActivity> activityRef;

        private BattleActionClickListener(WorldDominationBattleListActivity activity) {
            activityRef = new WeakReference<WorldDominationBattleListActivity>(activity);
        }

        @Override
        public void doOnClick(View view) {
            WorldDominationBattleListActivity activity = activityRef.get();
            // A second click while an attack is pending is dropped here, which keeps to one
            // click-sent command at a time.
            if (activity == null || activity.battleInProgress) {
                return;
            }

            // show 'not in war' if the war is already over
            activity.refreshData();
            WorldDominationGVGWarDetails recentBattle = GameDataManager.INSTANCE.worldDominationDetails.mRecentBattle;
            ArrayList<WorldDominationGVGWarGuildDetails> topThree =
                    recentBattle == null ? null : recentBattle.mGuilds;
            // Only the first guild's war timer is checked; zero or less seconds left means the war
            // has ended.
            if (topThree != null && !topThree.isEmpty() && topThree.get(0).mWar.warTimeRemaining() <= 0) {
                android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Translucent_Alert));
                dialogBuilder.setPositiveButton(R.string.ok, new DismissOnClickListener());
                dialogBuilder.setTitle(R.string.wd_not_in_war_title);
                dialogBuilder.setMessage(R.string.wd_not_in_war_text);
                dialogBuilder.show();
                // Both static update flags are raised before returning without an attack, in this
                // case and the no-war case below.
                GameDataManager.mWdUpdateUI = true;
                GameDataManager.mWdUpdateMainTabUI = true;
                return;
            }

            WorldDominationGVGWar war = activity.enemyGuildDetails.mWar;
            if (war == null) {
                if (!activity.isFinishing()) {
                    WorldDominationLeaderboardManager.showDialog(activity,
                            new DismissOnClickListener());
                }
                GameDataManager.mWdUpdateUI = true;
                GameDataManager.mWdUpdateMainTabUI = true;
                return;
            }

            // One map serves every case; each branch adds only the keys its command needs.
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            int buttonId = view.getId();
            switch (buttonId) {
                /* Player Attack Button */
                case R.id.rivals_table_attack_button:
                    long health = GameDataManager.INSTANCE.playerState.getHealth();
                    long healthCost = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mAttackPlayerHealthCost;
                    if (health < healthCost) {
                        PurchaseBattleHealthDialog.showPurchaseDialog(activity, "wd", healthCost,
                                new RefreshOnDismissListener(activity));
                    }
                    // do the attack, bitch!
                    else {
                        // The row's GuildMember is read from the button's tag to get the defender
                        // id.
                        GuildMember member = (GuildMember) view.getTag();
                        parameters.put("gvg_war_id", war.mGvGWarId);
                        parameters.put("defender_id", member.mPlayerID);
                        String cacheKey = WorldDominationActivity.toJson(parameters);
                        // The flag is raised before the command is sent so the callback, which
                        // clears it, always runs after it was set.
                        activity.battleInProgress = true;
                        new Command(new WeakReference(activity), "attack_player_with_strike",
                                "worlddomination.worlddomination", Command.makeParams(parameters),
                                Command.SYNCHRONOUS, cacheKey, activity.battleCallback);
                        WaitDialog.show(activity);
                    }
                    break;
                /* Player Rob Button */
                case R.id.rivals_table_rob_button:
                    long health2 = GameDataManager.INSTANCE.playerState.getHealth();
                    // The rob button costs the power attack health and sends the power attack
                    // command; its response goes to the same battleCallback as a normal attack.
                    long powerAttackGuildStrengthHealthCost = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mPowerAttackPlayerHealthCost;
                    if (health2 < powerAttackGuildStrengthHealthCost) {
                        PurchaseBattleHealthDialog.showPurchaseDialog(activity, "wd",
                                powerAttackGuildStrengthHealthCost, new RefreshOnDismissListener(activity));
                    }
                    // do the attack, bitch!
                    else {
                        GuildMember member = (GuildMember) view.getTag();
                        parameters.put("gvg_war_id", war.mGvGWarId);
                        parameters.put("defender_id", member.mPlayerID);
                        String cacheKey = WorldDominationActivity.toJson(parameters);
                        activity.battleInProgress = true;
                        new Command(new WeakReference(activity), "power_attack_player_with_strike",
                                "worlddomination.worlddomination", Command.makeParams(parameters),
                                Command.SYNCHRONOUS, cacheKey, activity.battleCallback);
                        WaitDialog.show(activity);

                    }
                    break;
                /* Fortification Attack Button */
                case R.id.battle_list_fortification_attack_button:
                    long health3 = GameDataManager.INSTANCE.playerState.getHealth();
                    long attackFortificationHealthCost = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mAttackFortificationHealthCost;
                    if (health3 < attackFortificationHealthCost) {
                        PurchaseBattleHealthDialog.showPurchaseDialog(activity, "wd", attackFortificationHealthCost,
                                new RefreshOnDismissListener(activity));
                    }
                    // do the attack, bitch!
                    else {
                        parameters.put("gvg_war_id", war.mGvGWarId);
                        // Fortification and command center attacks target the war's guild id
                        // rather than a member, so these rows need no tag.
                        parameters.put("enemy_guild_id", war.mGuildId);
                        // TODO magic number
                        final int FORTIFICATION_TO_ATTACK = 0;
                        // Always targets the first fortification of the rival;
                        // FortificationAttackProtocol later replaces that same index with the
                        // updated one.
                        parameters.put("enemy_fortification_id", activity.enemyGuildDetails.mWarFortifications.get(FORTIFICATION_TO_ATTACK).mFortificationId);
                        // The key is written by hand with keys in alphabetical order, ids unquoted
                        // and the guild id quoted; for fortification 7, guild g1 and war 42 it
                        // reads
                        // {"enemy_fortification_id":7,"enemy_guild_id":"g1","gvg_war_id":42}.
                        String cacheKey = "{\"enemy_fortification_id\":" + parameters.get("enemy_fortification_id") + ",\"enemy_guild_id\":\"" + parameters.get("enemy_guild_id") + "\",\"gvg_war_id\":" + parameters.get("gvg_war_id") + "}";
                        activity.battleInProgress = true;
                        new Command(new WeakReference(activity), "attack_fortification_with_strike",
                                "worlddomination.worlddomination", Command.makeParams(parameters),
                                Command.SYNCHRONOUS, cacheKey, new FortificationAttackProtocol(activity));
                        WaitDialog.show(activity);
                    }
                    break;
                /* Command Center Attack Button */
                case R.id.battle_list_command_center_attack_button:
                    long health4 = GameDataManager.INSTANCE.playerState.getHealth();
                    long attackCommandCentreHealthCost = GameDataManager.INSTANCE.worldDominationDetails.mEvent.mAttackCommandcenteHealthCost;
                    if (health4 < attackCommandCentreHealthCost) {
                        PurchaseBattleHealthDialog.showPurchaseDialog(activity, "wd", attackCommandCentreHealthCost, new RefreshOnDismissListener(activity));
                    } else {
                        parameters.put("gvg_war_id", war.mGvGWarId);
                        parameters.put("enemy_guild_id", war.mGuildId);
                        String cacheKey = WorldDominationActivity.toJson(parameters);
                        activity.battleInProgress = true;
                        new Command(new WeakReference(activity), "attack_commandcenter_with_strike",
                                "worlddomination.worlddomination", Command.makeParams(parameters),
                                Command.SYNCHRONOUS, cacheKey, new CommandCenterAttackProtocol(activity));
                        WaitDialog.show(activity);
                    }
                    break;
                case R.id.battle_list_add_battle_health:
                    PlayerHealthObserver playerHealthObserver = GameDataManager.INSTANCE.playerState;
                    // The purchase dialog opens only while health is below the maximum; at full
                    // health an error dialog says so instead.
                    if (playerHealthObserver.getHealth() != playerHealthObserver.player.mMaxHealth) {
                        PurchaseBattleHealthDialog.showPurchaseDialog(activity, "wd", GameDataManager.INSTANCE.worldDominationDetails.mEvent.mAttackCommandcenteHealthCost,
                                new RefreshOnDismissListener(activity));
                    } else {
                        ErrorDialogs.showErrorFromResources(R.string.health, R.string.health_full, activity);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the command center strike result, shows the combined damage and points in a dialog,
     * and always clears the pending flag and wait dialog at the end.
     */
    private class CommandCenterAttackProtocol implements CommandProtocol {

        private final WeakReference<WorldDominationBattleListActivity> activityRef;

        private CommandCenterAttackProtocol(WorldDominationBattleListActivity activity) {
            activityRef = new WeakReference<WorldDominationBattleListActivity>(activity);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WorldDominationBattleListActivity activity = activityRef.get();
            // A finishing or collected screen gets no dialogs, but the flag and wait dialog are
            // still reset below.
            if (activity == null || activity.isFinishing()) {
                // ignore response, activity is in trouble
            } else {
                CommandCenterStrikeResult result = (CommandCenterStrikeResult) response.mReturnValue;

                // show results dialog
                if (result != null) {
                    // The hotspot range is stored before the dialog is shown, so
                    // HotspotDismissListener can read it when the dialog closes.
                    PercentRange.INSTANCE.setRange(result.mMainBattle.hotspotBonus);
                    CommandCenterAttackResult combinedBattleResult = result.getCombinedBattleResult();
                    int damageToEnemy = combinedBattleResult.mDamageToEnemy;
                    int wdPointsChange = combinedBattleResult.mAttackerWdPointsChange;

                    // A missing strike list counts as zero extra battles.
                    int numberOfBattles = result.mStrikeBattles == null ? 0 : result.mStrikeBattles.size();

                    CommandCenterAttackResultDialog resultDialog = new CommandCenterAttackResultDialog(activity, damageToEnemy,
                            wdPointsChange, numberOfBattles, activity.enemyGuildDetails);
                    // Dismissing the result dialog is what starts the hotspot announcement.
                    resultDialog.setOnDismissListener(new HotspotDismissListener(activityRef));
                    resultDialog.show();
                }

                // show server defined popup if there is one
                if (result != null && result.mPopup != null) {
                    // Runs one second later, after the result dialog is already up.
                    showPopupDelayed(result.mPopup);
                }
                activity.refreshList();
            }
            // The pending flag is cleared even for a finishing screen, so a screen that is still
            // alive never stays locked.
            if (activity != null) {
                activity.battleInProgress = false;
            }
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorTitle, String errorMessage) {
            // Errors go through the shared handler, which also closes the wait dialog and clears
            // the pending flag.
            handleCommandError(response, errorTitle, errorMessage);
        }

    }

    /**
     * After a command center result dialog closes, shows the hotspot announcement once with a
     * looping fire animation, and on later dismissals only redraws the list.
     */
    public static class HotspotDismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<WorldDominationBattleListActivity> activityRef;

        public HotspotDismissListener(WeakReference<WorldDominationBattleListActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            WorldDominationBattleListActivity activity = activityRef.get();

            // Nothing happens unless the strike reported a hotspot range; the dirty flag marks
            // that the announcement has already been shown.
            if (activity != null && PercentRange.INSTANCE.hasRange) {
                if (!PercentRange.INSTANCE.dirty) {
                    WDAnnouncementPanel panel = activity.announcementPanel;
                    BattleListAnnouncementCallback callback = new BattleListAnnouncementCallback(this, activity);

                    // build the looping fire animation once
                    AnimationDrawable fireAnimation = panel.fireAnimation;
                    // The frames are decoded only when the panel has no animation or an empty one,
                    // so later announcements reuse the same frames.
                    if (fireAnimation == null || fireAnimation.getNumberOfFrames() <= 0) {
                        panel.fireAnimation = new AnimationDrawable();
                        panel.fireAnimation.setOneShot(false);
                        // Integer division spreads about 400 ms over all frames; with 8 frame ids
                        // each frame lasts 50 ms.
                        int frameDuration = 400 / WDAnnouncementPanel.FIRE_FRAME_IDS.length;
                        Resources resources = panel.fireView.getContext().getResources();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 stores two bytes per pixel instead of four, halving the memory
                        // of each decoded frame.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        int[] frames = WDAnnouncementPanel.FIRE_FRAME_IDS;
                        for (int frame : frames) {
                            // Each frame's drawable name is built from the fire_wide prefix and
                            // the frame id, then looked up as a resource id.
                            String drawableName = CommonUtils.concatInt("fire_wide", frame);
                            BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(resources,
                                    ResourceIds.getDrawable(drawableName), options));
                            panel.fireAnimation.addFrame(drawable, frameDuration);
                        }
                    }
                    panel.fireView.setBackgroundDrawable(panel.fireAnimation);
                    panel.fireView.setVisibility(View.VISIBLE);
                    // Stopping first makes start run the loop again from its first frame even if
                    // it was still running.
                    panel.fireAnimation.stop();
                    panel.fireAnimation.start();
                    panel.titleView.setText(HtmlColorFormatter.getColoredHtml(panel.panel.getContext(),
                            ResourceIds.getString("hotspot_announcement_title")));
                    panel.bodyView.setText(HtmlColorFormatter.getColoredHtml(panel.panel.getContext(),
                            ResourceIds.getString("hotspot_announcement_body"), PercentRange.INSTANCE.formatRange()));
                    panel.leftIcon.setVisibility(View.INVISIBLE);
                    panel.rightIcon.setVisibility(View.INVISIBLE);
                    panel.panel.setVisibility(View.VISIBLE);
                    // The panel animation's listener gets the announcement callback, which is
                    // built with this listener and the screen.
                    panel.panelAnimation.setAnimationListener(new AnnouncementAnimationListener2(panel, callback));
                    panel.panel.startAnimation(panel.panelAnimation);
                    // Set after the announcement starts so the next dismissal takes the branch
                    // below instead.
                    PercentRange.INSTANCE.dirty = true;
                } else {
                    WarListAdapter adapter = activity.warAdapter;
                    // Marks the adapter so its rows are rebuilt with the new range, then asks the
                    // list to redraw.
                    adapter.dirty = true;
                    adapter.notifyDataSetChanged();
                }
                activity.ticker.refresh();
            }
        }

    }

    /**
     * Redraws the health bar and list when a health purchase dialog closes, as long as the screen
     * is still alive and not finishing.
     */
    private static class RefreshOnDismissListener implements DialogInterface.OnDismissListener {
        private final WeakReference<WorldDominationBattleListActivity> activityRef;

        private RefreshOnDismissListener(WorldDominationBattleListActivity activity) {
            activityRef = new WeakReference<WorldDominationBattleListActivity>(activity);
        }

        @Override
        public void onDismiss(DialogInterface d) {
            WorldDominationBattleListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.refreshList();
            }
        }

    }

    /**
     * Receives a fortification strike result, stores the rival's updated fortification and shows
     * damage, points and money in a dialog; like the command center protocol it always resets the
     * flag and wait dialog.
     */
    private class FortificationAttackProtocol implements CommandProtocol {

        private final WeakReference<WorldDominationBattleListActivity> activityRef;

        private FortificationAttackProtocol(WorldDominationBattleListActivity activity) {
            activityRef = new WeakReference<WorldDominationBattleListActivity>(activity);
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WorldDominationBattleListActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                CommandCenterStrikeResult result = (CommandCenterStrikeResult) response.mReturnValue;
                if (result != null) {
                    CommandCenterAttackResult combinedBattleResult = result.getCombinedBattleResult();
                    int damageToEnemy = combinedBattleResult.mDamageToEnemy;
                    int wdPointsChange = combinedBattleResult.mAttackerWdPointsChange;
                    int moneyChange = combinedBattleResult.mAttackerMoneyChange;

                    int numberOfBattles = result.mStrikeBattles == null ? 0 : result.mStrikeBattles.size();

                    // Uses the newest fortification list from the strikes, or the main battle's if
                    // no strike has one.
                    ArrayList<WorldDominationGVGWarFortification> fortifications = activity.findFortifications(result);
                    if (fortifications != null && !fortifications.isEmpty()) {
                        final int FORTIFICATION_TO_UPDATE = 0;
                        ArrayList<WorldDominationGVGWarFortification> enemyFortifications =
                                activity.enemyGuildDetails.mWarFortifications;
                        // Index 0 matches the fortification the click handler attacked, so the
                        // rival's first stored fortification is replaced in place.
                        enemyFortifications.set(FORTIFICATION_TO_UPDATE, fortifications.get(FORTIFICATION_TO_UPDATE));
                    }

                    FortificationAttackDialog resultDialog = new FortificationAttackDialog(activity, damageToEnemy, wdPointsChange,
                            moneyChange, numberOfBattles, activity.enemyGuildDetails);
                    resultDialog.show();
                }
                // show server defined popup if there is one
                if (result != null && result.mPopup != null) {
                    // Delayed one second so it opens after the fortification dialog.
                    showPopupDelayed(result.mPopup);
                }
                activity.refreshList();
            }
            if (activity != null) {
                activity.battleInProgress = false;
            }
            WaitDialog.close();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorTitle, String errorMessage) {
            handleCommandError(response, errorTitle, errorMessage);
        }
    }

    /**
     * Finds fortifications in a CommandCenterStrikeResult.
     *
     * @param result the result of the command center attack.
     * @return fortifications from the result.
     */
    public final ArrayList<WorldDominationGVGWarFortification> findFortifications(CommandCenterStrikeResult result) {
        // Strikes are searched from the last back to the first and the first non-empty list found
        // is returned; with three strikes where the third is empty and the second is not, the
        // second strike's list is returned.
        ArrayList<CommandCenterStrikeResultSingle> strikeBattles = result.mStrikeBattles;

        // A missing strike list gives zero, so the loop is skipped and the main battle's list is
        // returned, which may itself be null or empty.
        int numberOfBattles = strikeBattles == null ? 0 : strikeBattles.size();
        // first check the strike results because they are the most recent. (we should ignore the
        // fortifications from the main battle result in favor of the fortifications from the last
        // strike attack)
        for (int x = numberOfBattles - 1; x >= 0; x--) {
            ArrayList<WorldDominationGVGWarFortification> fortifications = result.mStrikeBattles.get(x)
                    .mFortifications;
            if (fortifications != null && !fortifications.isEmpty()) {
                return fortifications;
            }
        }
        // no strike results so let's use the ones from the main result
        return result.mMainBattle.mFortifications;
    }

    /**
     * Common error path for all attack commands: closes the wait dialog, shows an error unless the
     * screen is finishing, and always clears the pending flag.
     */
    public final void handleCommandError(CommandResponse response, String errorTitle, String errorMessage) {
        WaitDialog.close();

        if (!this.isFinishing()) {
            // When the server sends no title or message, the return value is read as a map and its
            // reason checked; only ATTACK_LIMIT shows the map's message, and other reasons show
            // nothing.
            if (TextUtils.isEmpty(errorMessage) && TextUtils.isEmpty(errorTitle)) {
                // A return value that is not a map, or a missing reason, throws inside the try and
                // is only logged, so no dialog appears.
                try {
                    String reason = (String) ((HashMap<String, Object>) response.mReturnValue).get("reason");
                    if (reason.equals("ATTACK_LIMIT")) {
                        ErrorDialogs.showDialog((String) ((HashMap<String, Object>) response.mReturnValue).get("message"), this, null);
                    }
                } catch (Exception ex) {
                    ServerLogger.logException(WorldDominationBattleListActivity.class.getSimpleName(), "error trying to handle 'reason'", ex);

                }
            } else {
                ErrorDialogs.showError(errorMessage, errorTitle, this);
            }
        }
        // Cleared even when the screen is finishing, so the flag never stays set after an error.
        battleInProgress = false;
    }

    /**
     * Re-shows the announcement panel and refreshes the ticker when a premium match update is
     * broadcast while the screen is resumed.
     */
    private class PremiumMatchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again, so only premiumMatchUpdated broadcasts cause a refresh.
            if ("premiumMatchUpdated".equals(intent.getAction())) {
                announcementPanel.show();
                ticker.refresh();
            }
        }
    }
}
