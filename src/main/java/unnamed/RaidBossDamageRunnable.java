/*
 * Updates the raid boss health bar from RaidBossManager's current health and, when asked, floats
 * the change in health as red text. The bar's max is set to 1,000,000 and animated over one
 * second, from its current progress to currentHealth/defeatDamage of that max. The activity's
 * saved health is then replaced, so the next run measures its change from this one.
 */
package unnamed;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.RaidBossBattleActivity;
import jp.talveren.rpgplus.game.activities.raidboss.graphics.RaidBossStage;
import jp.talveren.uilib.text.FloatingTextsView;

public class RaidBossDamageRunnable implements Runnable {

    public final RaidBossBattleActivity activity;
    public final boolean showDamageText;

    public RaidBossDamageRunnable(RaidBossBattleActivity activity, boolean show) {
        this.activity = activity;
        this.showDamageText = show;
    }

    @Override
    public void run() {

        long currHealth = RaidBossManager.getInstance().jpEntry.bossFight.currentHealth;
        long defeatDamage = RaidBossBattleActivity.getRaidBoss(activity).mDefeatDamage;
        ProgressBar enemyHealthBar = (ProgressBar) activity.findViewById(R.id.enemys_health_bar);
        enemyHealthBar.setMax(1000000);
        int enemyCurrProgress = enemyHealthBar.getProgress();
        float divisor = currHealth * 1F;

        divisor = divisor / (defeatDamage * 1F);

        // Health 250 against a defeat damage of 1000 gives 0.25, so progress is 250000. With float
        // division, a defeatDamage of 0 gives infinity, which rounds to Integer.MAX_VALUE, or NaN
        // when health is also 0, which rounds to 0.
        int enemyNewProgress = Math.round(1000000F * divisor);

        Animation enemyProgressBarAnim = activity.new ProgressBarAnimation(enemyHealthBar, enemyCurrProgress, enemyNewProgress);
        enemyProgressBarAnim.setDuration(1000);
        enemyHealthBar.startAnimation(enemyProgressBarAnim);

        // A drop from a saved 1000 to 800 gives -200, shown as "-200". No change shows nothing.
        long damageDiff = currHealth - RaidBossBattleActivity.getSavedHealth(activity);

        if (showDamageText && damageDiff != 0) {
            GLSurfaceView stage = (RaidBossStage) activity.findViewById(R.id.raidboss_battle_animation_view);

            FloatingTextsView textView = (FloatingTextsView) activity.findViewById(R.id.raidboss_floating_textview);
            final List<String> texts = Arrays.asList(String.valueOf(damageDiff));

            // The text starts at seven eighths of the stage's width and height. Integer division
            // happens first, so a width of 1000 gives 125 * 7 = 875.
            final int fromRight = (stage.getWidth() / 8) * 7;
            final int fromUp = (stage.getHeight() / 8) * 7;
            final List<Integer> colors = Arrays.asList(Color.RED);
            textView.addTexts(texts, colors, fromRight, fromUp, FloatingTextsView.AnimationType.GOING_UP);
        }
        // Saved even when no text is shown, so the next difference is measured only from this run.
        RaidBossBattleActivity.setSavedHealth(activity, currHealth);
    }
}
