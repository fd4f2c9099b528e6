/*
 * Shows the outcome of one hate-and-revenge battle in one of two modes, chosen by the
 * is_request_command extra. In request mode, onCreate starts the attack-doors animation and asks
 * HateAndRevengeResultUseCase to run the battle command. The server answer (result or error) and
 * the end of the doors' closing animation can arrive in either order, so each sets its flag and
 * calls revealWhenReady, which fills the views only after both have happened. Otherwise a finished
 * HrBattleResult arrives serialized in the intent and is bound at once with the doors hidden.
 * bindResults writes every stat, reward and banner from the stored result, and closing may return
 * result code 302 to the caller.
 */
package jp.talveren.rpgplus.common.hateandrevenge.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeHelpActivity;
import jp.talveren.rpgplus.common.model.HrBattleResult;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.ui.widget.AttackDoorsView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.HateAndRevengeAttackListener;
import unnamed.HateAndRevengeFragment2;
import unnamed.HateAndRevengeRefreshTask;
import unnamed.ImagePaths;
import unnamed.NumberFormatter;
import unnamed.ResourceIds;
import unnamed.RevengePortraitLoadTask;

public class HateAndRevengeResultActivity extends CCActivity
        implements AttackDoorsView.OnAttackDoorsAnimationFinishedListener,
        HateAndRevengeResultUseCase.ResultReceiver, View.OnClickListener {

    /**
     * Intent extra keys: startWithResult and createRequestIntent write them and onCreate reads
     * them back, so a renamed key has to change on both sides.
     */
    public static final String INTENT_IS_REQUEST_COMMAND = "is_request_command";
    public static final String INTENT_RESULT = "result";
    public static final String INTENT_METHOD_NAME = "method_name";
    public static final String INTENT_OPPONENT_ID = "opponent_id";
    public static final String INTENT_ALTERNATIVE_ID = "alternative_id";
    public static final String INTENT_RIVAL_NAME = "rival_name";
    public static final String INTENT_RIVAL_LEVEL = "rival_level";
    public static final String INTENT_RIVAL_AVATAR = "rival_avatar";
    public static final String INTENT_RIVAL_OUTFIT = "rival_outfit";
    public View resultLayout;
    /**
     * Set once a server answer, success or error, has arrived; revealWhenReady waits for this
     * together with doorsClosed.
     */
    public boolean resultReady;
    /**
     * Set only by the closing-animation callback; it stays false in stored-result mode, which
     * binds without waiting.
     */
    public boolean doorsClosed;
    /**
     * When true, revealWhenReady calls closeDoors without binding, because no result was received.
     */
    public boolean hasError;
    public AttackDoorsView attackDoorsView;
    /**
     * Written only in receiveResultData; read by bindResults and by the close-button branch of
     * onClick.
     */
    public HrBattleResult result;
    /**
     * Chooses the mode. It also gates the close-button result, the money and respect rows and the
     * attack-again button.
     */
    public boolean requestCommand;
    public String methodName;
    public String opponentId;
    public String alternativeId;
    public String rivalName;
    public int rivalLevel;
    public String rivalAvatar;
    public String rivalOutfit;
    public HateAndRevengeResultUseCase useCase;
    public View closeButton;
    public View helpButton;

    @Override
    public void onAttackDoorsClosingAnimationFinished(AttackDoorsView view) {
        doorsClosed = true;
        revealWhenReady();
    }

    @Override
    public void onAttackDoorsOpeningAnimationFinished(AttackDoorsView view) {
        // Takes the doors out of the layout once they have opened, so they no longer cover the
        // result panel.
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only a won, server-run battle reports back: the caller gets result code 302 with the
        // opponent id under remove_id and the attacker's hate points. Any other close finishes
        // without setting a result.
        if (view == closeButton) {
            if (requestCommand && result.isPlayerWin) {
                Intent intent = new Intent();
                intent.putExtra("remove_id", opponentId);
                intent.putExtra("hate_point", result.attackerHatePoint);
                setResult(302, intent);
            }
            finish();
        } else if (view == helpButton) {
            // Opens the help screen with the battle help URL taken from the shared game
            // properties.
            Intent intent = new Intent();
            intent.setClass(this, HateAndRevengeHelpActivity.class);
            intent.putExtra("help_url", GameDataManager.INSTANCE.sharedGameProperty.hateAndRevengeBattleUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.getLayout("hate_and_revenge_result"));
        this.resultLayout = findViewById(ResourceIds.getId("result_layout"));
        this.attackDoorsView = (AttackDoorsView) findViewById(ResourceIds.getId("adv_attack_doors"));
        this.attackDoorsView.setOnAttackDoorsAnimationFinishedListener(this);
        this.closeButton = findViewById(ResourceIds.getId("close_button"));
        this.helpButton = findViewById(ResourceIds.getId("help_button"));
        Intent intent = getIntent();
        // Defaults to false, so an intent without this extra is treated as carrying a stored
        // result.
        requestCommand = intent.getBooleanExtra(INTENT_IS_REQUEST_COMMAND, false);
        if (requestCommand) {
            methodName = intent.getStringExtra(INTENT_METHOD_NAME);
            opponentId = intent.getStringExtra(INTENT_OPPONENT_ID);
            alternativeId = intent.getStringExtra(INTENT_ALTERNATIVE_ID);
            rivalName = intent.getStringExtra(INTENT_RIVAL_NAME);
            rivalLevel = intent.getIntExtra(INTENT_RIVAL_LEVEL, 0);
            rivalAvatar = intent.getStringExtra(INTENT_RIVAL_AVATAR);
            rivalOutfit = intent.getStringExtra(INTENT_RIVAL_OUTFIT);
            // The doors go up before the request starts, so the closing animation and the network
            // call run side by side.
            showAttackDoors();
            // The activity serves as both the Context and the ResultReceiver; the use case holds
            // each of them weakly.
            useCase = new HateAndRevengeResultUseCase(new WeakReference<>(this));
            useCase.fetchResult(new WeakReference<>(this), opponentId, alternativeId, methodName);

        } else {
            // Stored-result mode: the rival fields come from the result itself instead of from
            // separate extras.
            HrBattleResult battleResult = (HrBattleResult) intent.getSerializableExtra(INTENT_RESULT);
            this.rivalName = battleResult.defenderUsername;
            this.rivalLevel = battleResult.defenderLevel;
            this.rivalAvatar = battleResult.defenderImageBaseCacheKey;
            this.rivalOutfit = battleResult.defenderImageBaseCacheKey;
            // receiveResultData sets resultReady, but doorsClosed is still false here, so its
            // revealWhenReady binds nothing. That is why bindResults is called directly and the
            // panel is shown by hand.
            receiveResultData(battleResult);
            bindResults();
            attackDoorsView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void receiveError() {
        // An error also counts as an answer, so revealWhenReady can go ahead once the doors have
        // closed.
        resultReady = true;
        hasError = true;
        revealWhenReady();
    }

    @Override
    public void receiveResultData(HrBattleResult battleResult) {
        // Close-button clicks are handled only after this has run, because the listener is
        // attached here.
        resultReady = true;
        hasError = false;
        this.result = battleResult;
        this.closeButton.setOnClickListener(this);
        // Hide the help button when no battle help URL is set; otherwise it opens that URL
        if (GameDataManager.INSTANCE.sharedGameProperty.hateAndRevengeBattleUrl.isEmpty()) {
            this.helpButton.setVisibility(View.GONE);
        } else {
            helpButton.setOnClickListener(this);
        }
        revealWhenReady();
    }

    /**
     * Called from both completion paths, it does nothing until resultReady and doorsClosed are
     * both true, so whichever event comes second triggers the reveal. On success it binds and
     * shows the panel before calling closeDoors; on error it calls closeDoors alone.
     */
    public final void revealWhenReady() {
        if (resultReady && doorsClosed) {
            if (hasError) {
                attackDoorsView.closeDoors();
            } else {
                bindResults();
                resultLayout.setVisibility(View.VISIBLE);
                attackDoorsView.closeDoors();
            }
        }
    }

    /**
     * The Handler is created on the calling thread, which is the UI thread in onCreate, and runs
     * HateAndRevengeRefreshTask on that thread 100 ms later.
     */
    public final void showAttackDoors() {
        this.resultLayout.setVisibility(View.GONE);
        this.attackDoorsView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        HateAndRevengeRefreshTask task = new HateAndRevengeRefreshTask(this);
        handler.postDelayed(task, 100L);
    }

    /**
     * Requires result to be set, since nearly every field is read from it. The player and opponent
     * columns share one layout and are filled through the same child ids under
     * player_attack_results and opponent_attack_results.
     */
    public final void bindResults() {
        Resources resources = getResources();

        View playerResults = findViewById(ResourceIds.getId("player_attack_results"));
        View opponentResults = findViewById(ResourceIds.getId("opponent_attack_results"));

        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("name"))).setText(result.attackerUsername);
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("level"))).setText(String.valueOf(result.attackerLevel));
        String formattedAttdef = NumberFormatter.formatNumber(result.attackerAttack);
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("attdef"))).setText(formattedAttdef);
        // Bonus fractions become whole percents by flooring: 0.257 * 100 = 25.7, which floors to
        // 25 and shows as 25%.
        String itemBonusPercent = NumberFormatter.formatNumber((int) Math.floor(result.attackerAttackBonus * 100));
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("item_bonus"))).setText(itemBonusPercent + "%");
        String randomBonusPercent = NumberFormatter.formatNumber((int) Math.floor(result.attackerRandomBonus * 100));
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("random_bonus"))).setText(randomBonusPercent + "%");
        String retryBonusPercent = NumberFormatter.formatNumber((int) Math.floor(result.attackerRetryBonus * 100));
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("retry_bonus"))).setText(retryBonusPercent + "%");
        // The team equipment bonus keeps one decimal instead: 0.1234 becomes 12.34, formatted as
        // 12.3% with the default locale's decimal mark.
        String equipBonusPercent = String.format("%.1f%%", (result.attackerTeamEquipAttackBonus * 100));
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("team_equip_bonus"))).setText(equipBonusPercent);
        String total = NumberFormatter.formatNumber(result.attackerAttackTotal);
        ((CustomTextView) playerResults.findViewById(ResourceIds.getId("mafia_attdef_value"))).setText(total);

        ((ImageView) opponentResults.findViewById(ResourceIds.getId("mafia_attdef_image"))).setImageResource(ResourceIds.getDrawable("icon_defense"));
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("name"))).setText(result.defenderUsername);
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("level"))).setText(String.valueOf(result.defenderLevel));
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("attdef_textview"))).setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_defense")));
        String formattedDefense = NumberFormatter.formatNumber(result.defenderDefense);
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("attdef"))).setText(formattedDefense);
        String defItemBonusPercent = NumberFormatter.formatNumber((int) Math.floor(result.defenderDefenseBonus * 100));
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("item_bonus"))).setText(defItemBonusPercent + "%");
        String defEquipBonusPercent = String.format("%.1f%%", (result.defenderTeamEquipDefenseBonus * 100));
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("team_equip_bonus"))).setText(defEquipBonusPercent);
        String defTotal = NumberFormatter.formatNumber(result.defenderDefenseTotal);
        ((CustomTextView) opponentResults.findViewById(ResourceIds.getId("mafia_attdef_value"))).setText(defTotal);

        // Random and retry bonuses are filled only for the attacker, so the opponent's rows are
        // made INVISIBLE, which keeps their space in the layout.
        opponentResults.findViewById(ResourceIds.getId("random_bonus")).setVisibility(View.INVISIBLE);
        opponentResults.findViewById(ResourceIds.getId("retry_bonus")).setVisibility(View.INVISIBLE);
        opponentResults.findViewById(ResourceIds.getId("random_bonus_textview")).setVisibility(View.INVISIBLE);
        CommonUtils.setVisibilityByName("retry_bonus_textview", opponentResults, View.INVISIBLE);

        // Panel backgrounds follow a combined test. With roleType 1, the player panel shows
        // panel_win when isPlayerWin is true; with any other roleType, it shows panel_win when
        // isPlayerWin is false. The opponent always gets the other panel.
        boolean playerRolledDefense = (result.roleType == 1);
        boolean alternativeRevengeWin = playerRolledDefense && result.isPlayerWin;
        boolean freshRevengeWin = !playerRolledDefense && !result.isPlayerWin;
        boolean playerWon = alternativeRevengeWin || freshRevengeWin;
        int playerBackgroundId = ResourceIds.getDrawable(playerWon ? "panel_win" : "panel_lost");
        ((ImageView) playerResults.findViewById(ResourceIds.getId("background"))).setImageResource(playerBackgroundId);
        int opponentBackgroundId = ResourceIds.getDrawable(!playerWon ? "panel_win" : "panel_lost");
        ((ImageView) opponentResults.findViewById(ResourceIds.getId("background"))).setImageResource(opponentBackgroundId);

        TextView title = (CustomTextView) findViewById(ResourceIds.getId("title"));
        TextView rewardText1 = (CustomTextView) findViewById(ResourceIds.getId("result_rewards_title"));
        TextView rewardText2 = (CustomTextView) findViewById(ResourceIds.getId("result_rewards_description"));
        View attackAgainButton = this.findViewById(ResourceIds.getId("attack_again_button"));
        View chainLine = this.findViewById(ResourceIds.getId("chain_icon"));

        // Title and reward texts depend on isPlayerWin alone, unlike the panels above. A win shows
        // the hate chain count and hides attack-again.
        if (result.isPlayerWin) {
            boolean isFirstAttack = result.battleType == HateAndRevengeFragment2.HateAndRevengeTab.FIRST_ATTACK.tabId;

            title.setText(resources.getString(ResourceIds.getString(isFirstAttack ? "rivals_attack_result_title_won" : "hate_and_revenge_result_title_revenged")));
            title.setTextColor(resources.getColor(ResourceIds.getColor("hr_positive")));
            rewardText1.setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_win_hate_chain"), result.chain));
            chainLine.setVisibility(View.VISIBLE);
            rewardText2.setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_win_description")));
            attackAgainButton.setVisibility(View.GONE);
        } else {
            title.setText(resources.getString(ResourceIds.getString("rivals_attack_result_title_lost")));
            title.setTextColor(resources.getColor(ResourceIds.getColor("hr_negative")));
            // nextRetryBonus is floored to a whole percent for the format string, so 0.15 gives
            // 15.
            rewardText1.setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_lose_retry_bonus"), (int) Math.floor(result.nextRetryBonus * 100)));
            rewardText2.setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_lose_description")));
            // Attack-again appears only in request mode. Otherwise it is INVISIBLE rather than
            // GONE, so the layout keeps its place.
            attackAgainButton.setVisibility(requestCommand ? View.VISIBLE : View.INVISIBLE);
            attackAgainButton.setOnClickListener(new HateAndRevengeAttackListener(this));
            chainLine.setVisibility(View.GONE);
            // Losses of a first attack or an alternative revenge hide both reward texts and
            // attack-again, overriding the visibility set just above.
            if (result.battleType == HateAndRevengeFragment2.HateAndRevengeTab.FIRST_ATTACK.tabId ||
                    result.battleType == HateAndRevengeFragment2.HateAndRevengeTab.ALTERNATIVE_REVENGE.tabId) {
                rewardText1.setVisibility(View.INVISIBLE);
                rewardText2.setVisibility(View.INVISIBLE);
                attackAgainButton.setVisibility(View.INVISIBLE);
            }
        }

        // Money and respect rows appear only for a battle run from this screen, and only when the
        // amount is positive; otherwise they are left untouched.
        if (requestCommand && result.attackerMoneyRewarded > 0) {
            findViewById(ResourceIds.getId("result_money_icon")).setVisibility(View.VISIBLE);
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_money"));
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatter.formatNumber(result.attackerMoneyRewarded));
        }

        if (requestCommand && result.attackerRespectRewarded > 0) {
            findViewById(ResourceIds.getId("result_respect_icon")).setVisibility(View.VISIBLE);
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_respect"));
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatter.formatNumber(result.attackerRespectRewarded));
        }

        // Hate points are shown in both modes whenever they are positive.
        if (result.playerHatePointRewarded > 0) {
            findViewById(ResourceIds.getId("result_hatepoint_icon")).setVisibility(View.VISIBLE);
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_hatepoint"));
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatter.formatNumber(result.playerHatePointRewarded));
        }

        // Loot needs a non-null, non-empty image key and a positive quantity; the key is turned
        // into a store-item image path.
        if (result.attackerLootImageBaseCacheKey != null && !result.attackerLootImageBaseCacheKey.isEmpty() && result.attackerLootItemQuantity > 0) {
            RPGPlusAsyncImageView imageView = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("result_loot_icon"));
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_loot_quantity"));
            imageView.setVisibility(View.VISIBLE);
            imageView.loadImage(ImagePaths.storeItemRetinaPath(result.attackerLootImageBaseCacheKey));
            textView.setVisibility(View.VISIBLE);
            textView.setText(NumberFormatter.formatNumber(result.attackerLootItemQuantity));
        }

        // The stamina cost is shown only on a loss, with a leading minus: 5 becomes -5.
        if (!result.isPlayerWin) {
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_stamina"));
            textView.setText(CommonUtils.newStringBuilder("-").append(result.attackerStaminaConsumed).toString());
            textView.setVisibility(View.VISIBLE);
            findViewById(ResourceIds.getId("result_stamina_icon")).setVisibility(View.VISIBLE);
        }

        // A zero bonus leaves the line hidden. A positive bonus gets an explicit plus (3 becomes
        // +3), while a negative one keeps its own minus sign (-2 stays -2).
        if (result.attackerFirstStrikeBonus != 0) {
            TextView textView = (CustomTextView) findViewById(ResourceIds.getId("result_first_strike_bonus"));
            String displayBonus = (result.attackerFirstStrikeBonus > 0 ? "+" : "") + result.attackerFirstStrikeBonus;
            textView.setText(resources.getString(ResourceIds.getString("hate_and_revenge_result_first_strike_bonus"), displayBonus));
            textView.setVisibility(View.VISIBLE);
        }

        RPGPlusAsyncImageView playerAvatar = (RPGPlusAsyncImageView) playerResults.findViewById(ResourceIds.getId("avatar"));
        RPGPlusAsyncImageView opponentAvatar = (RPGPlusAsyncImageView) opponentResults.findViewById(ResourceIds.getId("avatar"));
        // The portraits come from the rival fields set in onCreate, not from result. The task
        // loads them with the database agent, which requireNonNull insists must exist.
        String defenderAvatarInfo = rivalAvatar;
        String defenderOutfitInfo = rivalOutfit;
        RevengePortraitLoadTask task = new RevengePortraitLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                defenderOutfitInfo, playerAvatar, defenderAvatarInfo, opponentAvatar);
        task.execute(this);

    }

    /**
     * Opens the screen in stored-result mode. The result travels as a Serializable extra and is
     * read back with getSerializableExtra.
     */
    public static void startWithResult(Context context, HrBattleResult result) {
        Intent intent = new Intent();
        intent.setClass(context, HateAndRevengeResultActivity.class);
        intent.putExtra(INTENT_IS_REQUEST_COMMAND, false);
        intent.putExtra(INTENT_RESULT, result);
        context.startActivity(intent);
    }

    /**
     * Builds a request-mode intent but does not start it. The intent carries everything needed to
     * run the battle and draw the rival; alternativeId is used only by the alternative_revenge
     * method.
     */
    public static Intent createRequestIntent(Activity activity, String methodName, String opponentId, String alternativeId, String name, int level, String defenderDefenseImageBaseCacheKey, String outfit) {
        Intent intent = new Intent();
        intent.setClass(activity, HateAndRevengeResultActivity.class);
        intent.putExtra(INTENT_IS_REQUEST_COMMAND, true);
        intent.putExtra(INTENT_METHOD_NAME, methodName);
        intent.putExtra(INTENT_OPPONENT_ID, opponentId);
        intent.putExtra(INTENT_ALTERNATIVE_ID, alternativeId);
        intent.putExtra(INTENT_RIVAL_NAME, name);
        intent.putExtra(INTENT_RIVAL_LEVEL, level);
        intent.putExtra(INTENT_RIVAL_AVATAR, defenderDefenseImageBaseCacheKey);
        intent.putExtra(INTENT_RIVAL_OUTFIT, outfit);
        return intent;
    }
}
