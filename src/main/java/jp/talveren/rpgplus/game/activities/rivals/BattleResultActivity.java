/*
 * Renders the outcome of a rival fight or a rob: each side's portrait and army power, grids of
 * best and consumed items, and reward counters that depend on whether the attack succeeded.
 * onCreate binds every view first, and only then can showBattleResult, showRobResult or
 * showDoubleStrikeResult be called. All three paths end in populateResult. It builds a SideStats
 * for each side, binds them into the two SideViewHolder panels, fills fresh list adapters through
 * fillItemRows, and shows or hides rows and buttons based on mSuccess, isRob and isFinal.
 * Portrait, loot and lockbox images are loaded by background tasks that receive this activity. The
 * help listener reads strikeResult to pick its page.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.AbstractPvpResult;
import jp.talveren.rpgplus.data.BattleResult;
import jp.talveren.rpgplus.data.BattleStrikeAttackResult;
import jp.talveren.rpgplus.data.LockboxEvent;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.PvpDetails;
import jp.talveren.rpgplus.data.PvpItem;
import jp.talveren.rpgplus.data.RobResult;
import jp.talveren.rpgplus.data.SharedGameProperty;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;
import jp.talveren.uilib.button.ThrottleOnClickListener;
import jp.talveren.rpgplus.util.ViewUtil;

import unnamed.BonusCalculator;
import unnamed.BattleResultPortraitTask;
import unnamed.CommonUtils;
import unnamed.ExpandCollapseClickListener;
import unnamed.GameDataManager;
import unnamed.LockboxItemTask;
import unnamed.LootItemLoadTask;
import unnamed.NumberFormatter;
import unnamed.PvpItemGridState;
import unnamed.RivalItemAdapter;

public abstract class BattleResultActivity extends CCActivity {

   // IntentExtras
   public static final String INTENT_EXTRA_RIVAL_ID = "rivalId";
   /**
    * Only the key names are defined here; no code in this class reads these extras.
    */
   public static final String INTENT_EXTRA_RIVAL_IMAGE = "rivalImageUrl";
   public static final String INTENT_EXTRA_RIVAL_OUTFIT = "rivalOutfit";
   public static final String INTENT_EXTRA_RIVAL_NAME = "rivalName";
   public static final String INTENT_EXTRA_RIVAL_LEVEL = "rivalLevel";
   public static final String INTENT_EXTRA_RIVAL_SHOW_ANIMATION = "showAnimation";
   public static final String INTENT_EXTRA_RIVAL_FROM_MORE = "fromMore";
   public static final String INTENT_EXTRA_RIVAL_ROB = "robResult";
   public static final String INTENT_EXTRA_ROB_DATA = "robInfo";
   public static final String INTENT_EXTRA_STRIKE_DATA = "attackInfo";
   // Dialogs
   public static final int DIALOG_CANT_FIGHT = 0;
   public static final int DIALOG_OUT_OF_STAMINA = 1;
   /**
    * Public state shared by the show methods and populateResult; the view fields stay null until
    * onCreate has run.
    */
   public boolean flagUnused = false;
   // Views
   public View parentLayout;
   public SideViewHolder attackerPanel;
   public SideViewHolder defenderPanel;
   public ListView attackerArmyList;
   public ListView defenderArmyList;
   public TextView titleTextView;
   public TextView rewardsHintTitle;
   public TextView rewardsHint;
   public TextView battlePointsTextView;
   public TextView consumedTextView;
   public Dialog dialog;
   /**
    * isRob decides which PvpDetails populateResult reads and whether the red rob button replaces
    * the others. isFinal takes precedence and leaves only the done button.
    */
   public boolean isRob = false, isFinal = false;
   public ImageView helpImageView;
   public TextView worldTextView;
   public ImageView worldImageView;
   public ImageView staminaImageView;
   public TextView staminaTextView;
   public ImageView respectImageView;
   public TextView respectTextView;
   public TextView moneyTextView;
   public ImageView xpImageView;
   public TextView xpTextView;
   public ImageView consumedImageView;
   public RPGPlusAsyncImageView lockboxImageView;
   public RPGPlusAsyncImageView lootImageView;
   public RPGPlusAsyncImageView lootImageView2;
   /**
    * Set to true only after populateResult returns, in both showRobResult and showBattleResult.
    */
   public boolean hasResult = false;
   /**
    * Must be non-null before showDoubleStrikeResult is called. The help listener checks it for
    * null, so it may stay unset for plain battles.
    */
   public BattleStrikeAttackResult strikeResult = null;
   public RobResult robResult = null;
   /**
    * Copied from the rob result; nothing in this class reads it back.
    */
   public int defenderBuildingId;
   public AttackDoorsView attackDoorsView;
   public ImageView doubleStrikeView;
   public ImageView doubleStrikeCorner;

   /**
    * isRob must be set before populateResult, because that flag makes it read mRobDetails instead
    * of mBattleDetails.
    */
   public void showRobResult(RobResult robResult) {
      isRob = true;
      defenderBuildingId = robResult.mDefenderBuildingID;
      populateResult(robResult);
      hasResult = true;
   }

   /**
    * Draws the combined result through showBattleResult, then overrides the title and the corner
    * badge. For example, 2 extra results give the triple badge. A count above 3 keeps whatever
    * image the corner already holds but still makes it visible.
    */
   public void showDoubleStrikeResult() {
      showBattleResult(strikeResult.getCombinedBattleResult());
      if (strikeResult.numberOfExtraResults() > 0) {
         titleTextView.setText(R.string.double_strike_results);
         switch (strikeResult.numberOfExtraResults()) {
         case 1:
            doubleStrikeCorner.setImageResource(R.drawable.strike_double);
            break;
         case 2:
            doubleStrikeCorner.setImageResource(R.drawable.strike_triple);
            break;
         case 3:
            doubleStrikeCorner.setImageResource(R.drawable.strike_quadruple);
            break;
         }
         doubleStrikeCorner.setVisibility(View.VISIBLE);
      } else {
         // Hide the corner thing if we have no extraAttacks.
         doubleStrikeCorner.setVisibility(View.INVISIBLE);
      }
      // setButtonsVisible negates its argument, so false here hands true to every enableView call.
      setButtonsVisible(false);
   }

   /**
    * Takes a View so its signature matches a click handler; it just closes the screen.
    */
   public void doneOnClick(View v) {
      this.finish();
   }

   /*
    * (non-Javadoc)
    * @see android.app.Activity#onCreate(android.os.Bundle)
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Every findViewById below depends on this layout having been set first.
      setContentView(R.layout.rival_attack_result);
      getLayoutInflater();
      parentLayout = findViewById(R.id.parent_layout);
      attackDoorsView = (AttackDoorsView)findViewById(R.id.adv_attack_doors);
      doubleStrikeView = (ImageView)findViewById(R.id.double_strike_view);
      doubleStrikeCorner = (ImageView)findViewById(R.id.double_strike_corner_imageview);

      // Bind UI parts
      titleTextView = (TextView)findViewById(R.id.rival_attack_result_title_textview);

      helpImageView = (ImageView)findViewById(R.id.rival_attack_result_help);
      // Opens a help page chosen from the double-strike state at click time, not at bind time.
      helpImageView.setOnClickListener(new HelpClickListener());

      worldImageView = (ImageView)findViewById(R.id.rival_attack_result_world_imageview);
      worldTextView = (TextView)findViewById(R.id.rival_attack_result_world_textview);

      moneyTextView = (TextView)findViewById(R.id.rival_attack_result_money_textview);

      xpImageView = (ImageView)findViewById(R.id.rival_attack_result_xp_imageview);
      xpTextView = (TextView)findViewById(R.id.rival_attack_result_xp_textview);

      staminaImageView = (ImageView)findViewById(R.id.rival_attack_result_stamina_imageview);
      staminaTextView = (TextView)findViewById(R.id.rival_attack_result_stamina_textview);

      respectImageView = (ImageView)findViewById(R.id.rival_attack_result_respect_imageview);
      respectTextView = (TextView)findViewById(R.id.rival_attack_result_respect_textview);

      ImageView battlePointsImageView = (ImageView)findViewById(R.id.rival_attack_result_battlepoints_imageview);
      battlePointsTextView = (TextView)findViewById(R.id.rival_attack_result_battlepoints_textview);

      consumedImageView = (ImageView)findViewById(R.id.rival_attack_result_consumed_imageview);
      consumedTextView = (TextView)findViewById(R.id.rival_attack_result_consumed_textview);

      lootImageView = (RPGPlusAsyncImageView)findViewById(R.id.rival_attack_get_loot_imageview);
      lootImageView2 = (RPGPlusAsyncImageView)findViewById(R.id.rival_attack_get_loot_imageview_2);

      lockboxImageView = (RPGPlusAsyncImageView)findViewById(R.id.rival_attack_result_lockbox_imageview);
      rewardsHintTitle = (TextView)findViewById(R.id.rivals_attack_result_rewards_hint_title_textview);
      rewardsHint = (TextView)findViewById(R.id.rivals_attack_result_rewards_hint_textview);

      // Each holder searches only inside its own side's container, so both panels can reuse the
      // same child ids.
      attackerPanel = new SideViewHolder(findViewById(R.id.layout_attack_result_a));
      defenderPanel = new SideViewHolder(findViewById(R.id.layout_attack_result_b));

      attackerArmyList = (ListView)findViewById(R.id.layout_attack_army_a);
      defenderArmyList = (ListView)findViewById(R.id.layout_attack_army_b);

      // The close button's behaviour is delegated to CommonUtils with this activity.
      CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
   }

   /**
    * Clears isRob so that a battle shown after a rob on the same instance reads mBattleDetails.
    */
   public void showBattleResult(BattleResult battleResult) {
      isRob = false;
      populateResult(battleResult);
      hasResult = true;
   }

   /**
    * Appends rows to itemAdapter after any rows it already has, so calling it for best items and
    * then consumed items stacks both groups in one list. Each row holds up to NUM_OF_ITEMS_PER_ROW
    * items: with a row size of 4 and 10 items, the rows hold 4, 4 and 2. An empty list adds no
    * rows.
    */
   public final void fillItemRows(RivalItemAdapter itemAdapter, ArrayList<PvpItem> items, boolean consumed) {
      // Count consumed items
      int consumedCount = 0;
      // The total sums mQuantity over every item, including items beyond the 48-item cap below.
      if (consumed) {
         for (PvpItem pvpItem : items)
            consumedCount += pvpItem.mQuantity;
      }
      // At most 48 items reach the grid; any later items are dropped from display.
      final int itemCount = Math.min(items.size(), 48);
      // Now add rows of NUM_OF_ITEMS_PER_ROW items
      for (int x = 0; x < itemCount; x += PvpItemGridState.NUM_OF_ITEMS_PER_ROW) {
         // Prepare item list for the row state
         ArrayList<PvpItem> purple = new ArrayList<>();
         for (int y = x; y < x + PvpItemGridState.NUM_OF_ITEMS_PER_ROW; y++) {
            // Stops the last row early when the item count isn't a multiple of the row size.
            if (y >= itemCount) break;
            purple.add(items.get(y));
         }
         // Put it in a container state
         PvpItemGridState rowState = new PvpItemGridState(purple);
         // The first row of consumed items carries the total consumed count
         if (consumed && x == 0) {
            rowState.expanded = true;
            rowState.pageIndex = consumedCount;
         }
         itemAdapter.add(rowState);
      }
   }

   /**
    * Each control gets enableView with the negation of b: true disables the help, close,
    * attack-again, both rob and done buttons, and false enables them.
    */
   public void setButtonsVisible(boolean b) {
      // Help button
      ViewUtil.enableView(helpImageView, !b);
      // Hide/Show the buttons
      ViewUtil.enableView(findViewById(R.id.close_button), !b);
      ViewUtil.enableView(helpImageView, !b);
      ViewUtil.enableView(findViewById(R.id.rivals_attack_result_attack_again_button), !b);
      ViewUtil.enableView(findViewById(R.id.rivals_attack_result_rob_button), !b);
      ViewUtil.enableView(findViewById(R.id.rivals_attack_result_rob_button_red), !b);
      ViewUtil.enableView(findViewById(R.id.rivals_attack_done_button), !b);
   }

   /**
    * isRob must already be set, because it selects the PvpDetails used for every panel and list.
    * Each call creates new adapters, so calling it again replaces the previous rows instead of
    * adding to them.
    */
   public final void populateResult(AbstractPvpResult result) {
      final Player attacker = result.mAttacker;
      final Player defender = result.mDefender;
      final PvpDetails data = isRob ? result.mRobDetails : result.mBattleDetails;
      SideStats attackerStats = new SideStats(attacker, data, true);
      SideStats defenderStats = new SideStats(defender, data, false);
      attackerPanel.bind(this, attackerStats);
      defenderPanel.bind(this, defenderStats);
      // The consumed counter appears only when the attacker used items, and it is shown as a
      // negative sum. For example, quantities 2 and 3 display as -5.
      if (data.mAttackerConsumedItems.isEmpty()) {
         consumedImageView.setVisibility(View.GONE);
         consumedTextView.setVisibility(View.GONE);
      } else {
         int consumedSum = 0;
         for (PvpItem pvpItem : data.mAttackerConsumedItems)
            consumedSum -= pvpItem.mQuantity;
         consumedTextView.setText(NumberFormatter.formatNumber(consumedSum));
         consumedImageView.setVisibility(View.VISIBLE);
         consumedTextView.setVisibility(View.VISIBLE);
      }

      // These are the bonus-adjusted alliance sizes from SideStats, not the raw clan sizes.
      long attackerAllianceSize = attackerStats.allianceSizeChange;
      long defenderAllianceSize = defenderStats.allianceSizeChange;

      // On a win only the good-job hint shows. On a loss, the hint suggests growing the alliance
      // if the attacker's adjusted size is below the defender's; otherwise, including when the
      // sizes are equal, it suggests more power.
      if (result.mSuccess) {
         rewardsHint.setText(getResources().getString(R.string.rivals_attack_result_hint_good_job));
         rewardsHintTitle.setVisibility(View.GONE);
      } else if (attackerAllianceSize < defenderAllianceSize) {
         rewardsHint.setText(getResources().getString(R.string.rivals_attack_result_hint_subtitle_ally));
         rewardsHintTitle.setText(getResources().getString(R.string.rivals_attack_result_hint_title_ally));
      } else {
         rewardsHint.setText(getResources().getString(R.string.rivals_attack_result_hint_subtitle_power));
         rewardsHintTitle.setText(getResources().getString(R.string.rivals_attack_result_hint_title_power));
      }

      battlePointsTextView.setText(NumberFormatter.formatNumber(result.mAttackerBattlePointChange));
      // Only a negative change turns the text red; this method never sets another colour on this
      // view.
      if (result.mAttackerBattlePointChange < 0) {
         battlePointsTextView.setTextColor(Color.RED);
      }

      attackerArmyList.setBackgroundResource(result.mSuccess ? R.drawable.panel_win : R.drawable.panel_lost);
      defenderArmyList.setBackgroundResource(result.mSuccess ? R.drawable.panel_lost : R.drawable.panel_win);
      // Load item adapters
      RivalItemAdapter attacker_iga = new RivalItemAdapter(this);
      RivalItemAdapter defender_iga = new RivalItemAdapter(this);
      attackerArmyList.setAdapter(attacker_iga);
      defenderArmyList.setAdapter(defender_iga);
      attacker_iga.setNotifyOnChange(false);
      defender_iga.setNotifyOnChange(false);
      attacker_iga.clear();
      defender_iga.clear();
      // Populate both side A and-B best items
      fillItemRows(attacker_iga, data.mAttackerBestItems, false);
      fillItemRows(defender_iga, data.mDefenderBestItems, false);
      // Populate both side A and-B consumed items
      fillItemRows(attacker_iga, data.mAttackerConsumedItems, true);
      fillItemRows(defender_iga, data.mDefenderConsumedItems, true);
      // Refresh the adapter (ListViews)
      attacker_iga.notifyDataSetChanged();
      defender_iga.notifyDataSetChanged();
      // Show army
      bindArmyToggle(findViewById(R.id.rivals_attack_result_view_army_button_a),
                     findViewById(R.id.rivals_attack_result_view_stats_button_a),
                     attackerArmyList, attackerPanel);

      bindArmyToggle(findViewById(R.id.rivals_attack_result_view_army_button_b),
                     findViewById(R.id.rivals_attack_result_view_stats_button_b),
                     defenderArmyList, defenderPanel);
      // Win branch: world points and respect appear only when their gain is positive. Stamina is
      // always hidden. The lockbox and loot images are filled by background tasks.
      if (result.mSuccess) {
         titleTextView.setText(R.string.rivals_attack_result_title_won);
         attackerPanel.root.setBackgroundResource(R.drawable.panel_win);
         defenderPanel.root.setBackgroundResource(R.drawable.panel_lost);

         int worldPointsGain = result.mAttackerWdPointsChange;
         if (worldPointsGain > 0) {
            worldTextView.setText(NumberFormatter.formatNumber(worldPointsGain));
         } else {
            worldTextView.setVisibility(View.GONE);
            worldImageView.setVisibility(View.GONE);
         }
         moneyTextView.setText(NumberFormatter.formatNumber(result.mAttackerMoneyChange));
         xpTextView.setText(NumberFormatter.formatNumber(result.mAttackerXpChange));
         int respectGain = result.mAttackerRespectChange;
         if (respectGain > 0) {
            respectTextView.setText(NumberFormatter.formatNumber(respectGain));
         } else {
            respectTextView.setVisibility(View.GONE);
            respectImageView.setVisibility(View.GONE);
         }
         consumedTextView.setTextColor(Color.WHITE);
         LockboxEvent activeLockboxEvent = GameDataManager.INSTANCE.lockboxEvent;
         // The lockbox image is loaded only when a lockbox event is active and the attacker gained
         // a positive number of lockbox items; otherwise it is hidden.
         if (activeLockboxEvent == null || result.mAttackerLockboxChange <= 0) {
            lockboxImageView.setVisibility(View.GONE);
         } else {
            new LockboxItemTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), activeLockboxEvent).execute(this);
         }
         // Only a positive loot id starts the loader; otherwise both loot slots are hidden.
         if (result.mLootItemID > 0) {
            new LootItemLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), result).execute(this);
         } else {
            lootImageView.setVisibility(View.GONE);
            lootImageView2.setVisibility(View.GONE);
         }
         staminaImageView.setVisibility(View.GONE);
         staminaTextView.setVisibility(View.GONE);
      } else {
         // Loss branch: gain rows are hidden, money and the title turn red, and the stamina change
         // is shown.
         titleTextView.setText(R.string.rivals_attack_result_title_lost);
         attackerPanel.root.setBackgroundResource(R.drawable.panel_lost);
         defenderPanel.root.setBackgroundResource(R.drawable.panel_win);

         titleTextView.setTextColor(Color.RED);
         consumedTextView.setTextColor(Color.RED);
         worldImageView.setVisibility(View.GONE);
         worldTextView.setVisibility(View.GONE);
         moneyTextView.setText(NumberFormatter.formatNumber(result.mAttackerMoneyChange));
         moneyTextView.setTextColor(Color.RED);
         xpImageView.setVisibility(View.GONE);
         xpTextView.setVisibility(View.GONE);
         respectTextView.setVisibility(View.GONE);
         respectImageView.setVisibility(View.GONE);
         staminaTextView.setText(NumberFormatter.formatNumber(result.mAttackerStaminaChange));
      }
      // isFinal is checked before isRob, so a final rob result also shows only the done button.
      // When both flags are false, the buttons keep their layout visibility.
      if (isFinal) {
         rewardsHint.setVisibility(View.INVISIBLE);
         findViewById(R.id.rivals_attack_result_rewards_hint_title_textview).setVisibility(View.INVISIBLE);
         findViewById(R.id.rivals_attack_result_attack_again_button).setVisibility(View.GONE);
         findViewById(R.id.rivals_attack_result_rob_button).setVisibility(View.GONE);
         findViewById(R.id.rivals_attack_result_rob_button_red).setVisibility(View.GONE);
         findViewById(R.id.rivals_attack_done_button).setVisibility(View.VISIBLE);
      } else if (isRob) {
         findViewById(R.id.rivals_attack_result_attack_again_button).setVisibility(View.GONE);
         findViewById(R.id.rivals_attack_result_rob_button).setVisibility(View.GONE);
         findViewById(R.id.rivals_attack_result_rob_button_red).setVisibility(View.VISIBLE);
         findViewById(R.id.rivals_attack_done_button).setVisibility(View.GONE);
      }
   }

   /**
    * Both buttons share one listener with the two animations. shrink scales the width from 1 to 0
    * around the horizontal centre and the bottom edge over 150 ms, and expand reverses it.
    */
   public final void bindArmyToggle(View armyButton, View statsButton, ListView armyList, SideViewHolder holder) {
      ScaleAnimation shrink = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
      shrink.setDuration(150);

      ScaleAnimation expand = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
      expand.setDuration(150);

      ExpandCollapseClickListener clickListener = new ExpandCollapseClickListener(this, armyButton, statsButton, armyList, shrink, holder, expand);

      armyButton.setOnClickListener(clickListener);
      statsButton.setOnClickListener(clickListener);
   }

   /**
    * Caches one side's panel views. The text views are null-checked in bind because a layout may
    * omit some of them.
    */
   public static class SideViewHolder {

      public View root;
      public RPGPlusAsyncImageView playerIcon;
      public ImageView attackDefImageView;
      public TextView levelTextView;
      public TextView nameTextView;
      public TextView mafiaSizeTextView;
      public TextView attackDefTextView;

      public SideViewHolder(View root) {
         this.root = root;
         playerIcon = (RPGPlusAsyncImageView)root.findViewById(R.id.iv_rival_attack_result_player_icon);
         levelTextView = (TextView)root.findViewById(R.id.tv_rival_attack_result_player_level);
         nameTextView = (TextView)root.findViewById(R.id.tv_rival_attack_result_player_name);
         mafiaSizeTextView = (TextView)root.findViewById(R.id.tv_rival_attack_result_mafia_size);
         attackDefImageView = (ImageView)root.findViewById(R.id.iv_rival_attack_result_mafia_attdef);
         attackDefTextView = (TextView)root.findViewById(R.id.tv_rival_attack_result_mafia_attdef);
      }

      /**
       * The icon marks the side as attack or defence. The portrait is built from the player's
       * outfit cache key and loaded in the background with this holder and the stats.
       */
      public void bind(BattleResultActivity activity, SideStats stats) {
         if (stats.isAttacker) {
            attackDefImageView.setImageResource(R.drawable.icon_army_atk);
         } else {
            attackDefImageView.setImageResource(R.drawable.icon_army_def);
         }
         String name = stats.player.mUsername;
         if (nameTextView != null) {
            nameTextView.setText(name);
         }
         String level = String.valueOf(stats.player.mLevel);
         if (levelTextView != null) {
            levelTextView.setText(level);
         }
         String allianceSize = String.valueOf(stats.allianceSizeChange);
         if (mafiaSizeTextView != null) {
            mafiaSizeTextView.setText(allianceSize);
         }
         String armyPower = NumberFormatter.formatDecimal(stats.armyPower, true);
         if (attackDefTextView != null) {
            attackDefTextView.setText(armyPower);
         }
         PlayerOutfit outfit = new PlayerOutfit(stats.player.mOutfitBaseCacheKey);
         new BattleResultPortraitTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfit, stats).execute(activity);
      }
   }

   /**
    * Effective values for one side. Both sides use the local player state's attack effects, with a
    * different bonus type for each.
    */
   public static class SideStats {
      public Player player;
      public long allianceSizeChange;
      public double armyPower;
      public boolean isAttacker;

      public SideStats(Player player, PvpDetails data, boolean isAttacker) {
         this.player = player;
         this.isAttacker = isAttacker;
         BonusCalculator bonusCalculatorX = GameDataManager.INSTANCE.playerState.attackEffects;
         if (isAttacker) {
            // applyBonusForType returns a double that Math.round turns into a long. The attacker's
            // size is not floored.
            allianceSizeChange = Math.round(bonusCalculatorX.applyBonusForType("when_attacking_alliance_size_increase", player.mClanSize));
            armyPower = data.mAttackerArmy;
            long equipArmyPower = data.mAttackerArmyEquip;
            long heroArmyPower = data.mAttackerHero;
         } else {
            // The defender's reduced size never drops below 1. For example, a reduction that
            // rounds to 0 is shown as 1.
            allianceSizeChange = Math.max(1, Math.round(bonusCalculatorX.applyBonusForType("when_attacking_defender_alliance_size_reduction", player.mClanSize)));
            armyPower = data.mDefenderArmy;
            long equipArmyPower = data.mDefenderArmyEquip;
            long heroArmyPower = data.mDefenderHero;
         }
      }
   }

   /**
    * Throttled so that repeated taps are filtered by ThrottleOnClickListener.
    */
   private class HelpClickListener extends ThrottleOnClickListener {

      @Override
      public final void doOnClick(View view) {
         // The page key is the double-strike help when the strike result had extra attacks;
         // otherwise it is the equipment help.
         Intent i = new Intent(BattleResultActivity.this, HelpActivity.class);
         SharedGameProperty prop = GameDataManager.INSTANCE.sharedGameProperty;
         if (strikeResult != null && strikeResult.numberOfExtraResults() > 0) {
            i.putExtra("url_key", "https://help.example/mw-mobile/doublestrike.php");
         } else {
            i.putExtra("url_key", "https://help.example/mw-mobile/soldierequipShort.php");
         }
         startActivity(i);
      }
   }
}
