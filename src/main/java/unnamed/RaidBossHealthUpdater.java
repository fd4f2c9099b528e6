/*
 * Updates the raid boss player health bar by animating it over one second from the previously
 * saved health to the current value. When asked, it also floats a signed green or red number for
 * the change, then saves the current health. The saved value is read first and written last, so
 * each run animates from where the previous run ended.
 */
package unnamed;

import android.graphics.Color;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.uilib.text.FloatingTextsView;

public class RaidBossHealthUpdater implements Runnable {

    public final RaidBossBattleActivity activity;
    public final boolean showFloatingText;

    public RaidBossHealthUpdater(RaidBossBattleActivity activity, boolean showFloatingText) {
        this.activity = activity;
        this.showFloatingText = showFloatingText;
    }

    @Override
    public void run() {
        PlayerHealthObserver playerState = GameDataManager.INSTANCE.playerState;

        long playerHealth = playerState.getRbHealthCurrent();

        long maxPlayerHealth = playerState.player.mMaxHealth;

        // Update PlayerHealthBar
        ProgressBar playerHealthBar = (ProgressBar) this.activity.findViewById(R.id.your_health_bar);
        // The bar is scaled to a million steps for smooth animation; 450 of 1000 health maps to
        // 450000.
        int MAX = 1000000;
        playerHealthBar.setMax(MAX);

        final double previousStaminaRatio = RaidBossBattleActivity.getSavedStamina(this.activity) / (double)maxPlayerHealth;
        final double currentStaminaRatio = playerHealth / (double)maxPlayerHealth;
        // Scaled ratios are cast to int, which truncates toward zero.
        int prevHealth = (int) (previousStaminaRatio * MAX);
        int currentHealth = (int) (currentStaminaRatio * MAX);
        Animation playerHealthAnimation = this.activity.new ProgressBarAnimation(playerHealthBar, prevHealth, currentHealth);
        playerHealthAnimation.setDuration(1000);
        playerHealthBar.startAnimation(playerHealthAnimation);

        // Change since the last run: a saved value of 800 and a current value of 650 give -150.
        long deltaStamina = playerHealth - RaidBossBattleActivity.getSavedStamina(this.activity);

        // If the health changed, show the change as floating text
        if (this.showFloatingText && deltaStamina !=0) {
            // To render floating texts
            RaidBossStage surfaceView = (RaidBossStage) this.activity.findViewById(R.id.raidboss_battle_animation_view);
            FloatingTextsView floatingTextsView = (FloatingTextsView) this.activity.findViewById(R.id.raidboss_floating_textview);

            // %+d always prints a sign, so 40 shows as +40 and a loss shows in red; a zero change
            // never gets here because of the check above.
            List<String> text = Arrays.asList(String.format("%+d", deltaStamina));
            List<Integer> textColor = Arrays.asList(deltaStamina >= 0 ? Color.GREEN : Color.RED);
            // Text starts one eighth from the left and seven eighths down the battle view; for an
            // 800 by 480 view, integer division gives x 100 and y 420.
            int x = surfaceView.getWidth() / 8;
            int y = surfaceView.getHeight() / 8 * 7;

            floatingTextsView.addTexts(text, textColor, x, y, FloatingTextsView.AnimationType.GOING_UP);
        }

        // keep track of current player health
        RaidBossBattleActivity.setSavedStamina(this.activity, playerHealth);
    }
}
