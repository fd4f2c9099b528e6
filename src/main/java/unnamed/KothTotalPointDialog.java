/*
 * Shows the king-of-the-hill total point dialog from KothEventState's current war result: it fills
 * the battle total, the bonus total and one labelled row per result bonus, then staggers entrance
 * animations and counts the headline total up from zero. The dialog is itself the Runnable that
 * its Handler reposts every 25 ms until the count passes totalPointIncludeResultBonus, when the
 * number is clamped and a final expansion animation plays.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.data.ResultBonus;
import jp.talveren.rpgplus.kingofthehill.data.ResultGuildWarPoint;
import jp.talveren.rpgplus.kingofthehill.data.WarResult;

public class KothTotalPointDialog extends CenteredDialog implements Runnable {

    /**
     * Created on the constructing thread, so run executes on that thread's looper only after the
     * constructor returns; this is why startAnimations may post before it sets targetPoints.
     */
    public Handler handler;
    public long pointIncrement;
    /**
     * Starts at zero because nothing assigns it before the first run.
     */
    public long currentPoints;
    public long targetPoints;
    public TextView totalPointsView;

    public KothTotalPointDialog(Context context) {
        super(ResourceIds.getLayout("king_of_the_hill_total_point_dialog"), R.style.TransparentDialog, context, CenteredDialog.DialogFlag.DIM_BEHIND);
        pointIncrement = 1;
        handler = new Handler();

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(this));
        findViewById(ResourceIds.getId("ok_button")).setOnClickListener(new CloseButtonListener(this));
        totalPointsView = (TextView) findViewById(ResourceIds.getId("total_points"));
        final WarResult result = KothEventState.getInstance().warResult;
        final List<ResultBonus> resultBonuses = result.resultBonuses;
        final ResultGuildWarPoint resultGuildWarPoint = result.resultGuildWarPoint;

        TextView totalPointInTheBattle = (TextView) findViewById(ResourceIds.getId("total_point_in_the_battle"));
        TextView totalBonusValue = (TextView) findViewById(ResourceIds.getId("total_bonus_value"));

        totalPointInTheBattle.setText(FormatUtils.formatNumber(resultGuildWarPoint.totalPoint));
        totalBonusValue.setText("+" + FormatUtils.formatNumber(resultGuildWarPoint.additionalBonusPoint));

        final int bonusCount = resultBonuses.size();
        // Row views are found by appending the index to "bonus_value" and "bonus_text", so the
        // layout needs a matching pair of ids for each bonus shown.
        for (int i = 0; i < bonusCount; i++) {
            final ResultBonus bonus = resultBonuses.get(i);
            TextView bonusValue = (TextView) findViewById(ResourceIds.getId("bonus_value" + i));
            TextView bonusText = (TextView) findViewById(ResourceIds.getId("bonus_text" + i));
            String guildBonusValue = "+" + bonus.bonusPercentage + "%";
            // With bonusPercentage 10 and description "x" the value row reads "+10% (x)"; a null
            // description leaves just "+10%", and only a positive percentage gets the highlight
            // colour.
            String description = bonus.description == null ? "" : new StringBuilder(" (").append(bonus.description).append(")").toString();
            String text = bonus.displayedText + ":";
            int color;
            if(bonus.bonusPercentage > 0L) {
                color = context.getResources().getColor(ResourceIds.getColor("koth_result_bonus_point_highlight"));
            } else {
                color = context.getResources().getColor(ResourceIds.getColor("koth_result_bonus_point_normal"));
            }
            bonusValue.setText(guildBonusValue + description);
            bonusValue.setTextColor(color);
            bonusText.setText(text);
            bonusValue.setVisibility(View.VISIBLE);
            bonusText.setVisibility(View.VISIBLE);
        }

        startAnimations(context, resultBonuses, resultGuildWarPoint);
    }

    private void startAnimations(Context context, List<ResultBonus> resultBonuses, ResultGuildWarPoint resultGuildWarPoint) {
        ImageView female = (ImageView) findViewById(ResourceIds.getId("female"));
        Animation slideInFadeIn = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("slide_in_fade_in_from_right"));
        slideInFadeIn.setStartOffset(0);
        female.startAnimation(slideInFadeIn);
        final int bonusCount = resultBonuses.size();
        // Bonus rows start at 700 ms and each adds 200 ms: with three bonuses they start at 700,
        // 900 and 1100, the bonus total at 1300 and the counter at 1900.
        int nextAnimationOffset = 700;
        for (int i = 0; i < bonusCount; i++) {
            TextView bonusValue = (TextView) findViewById(ResourceIds.getId("bonus_value" + i));
            Animation bonusValueExpansion = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("expansion_fade_in"));
            bonusValueExpansion.setStartOffset(nextAnimationOffset);
            bonusValue.startAnimation(bonusValueExpansion);
            nextAnimationOffset += 200;
        }
        TextView totalBonusValue = (TextView) findViewById(ResourceIds.getId("total_bonus_value"));
        Animation totalBonusValueExpansion = AnimationUtils.loadAnimation(context, ResourceIds.getAnim("expansion_fade_in"));
        totalBonusValueExpansion.setStartOffset(nextAnimationOffset);
        totalBonusValue.startAnimation(totalBonusValueExpansion);
        nextAnimationOffset += 600;
        long totalPoints = resultGuildWarPoint.totalPointIncludeResultBonus;
        handler.postDelayed(this, nextAnimationOffset);
        // Roughly twenty steps reach the target: for 1000 the step is 50, the twentieth tick lands
        // exactly on 1000 without ending, and the twenty-first overshoots, is clamped and stops.
        targetPoints = totalPoints;
        // the counter must always advance, otherwise it never reaches the target
        pointIncrement = (totalPoints < 20) ? 1 : targetPoints / 20l;
    }

    @Override
    public void run() {
        boolean lastUpdate = false;
        // Ending is detected only when the sum exceeds the target, so a target of 0 ends on the
        // first tick with 1 clamped back to 0, and a target below 20 steps by one and takes target
        // plus one ticks.
        currentPoints += pointIncrement;
        if(currentPoints > targetPoints) {
            currentPoints = targetPoints;
            lastUpdate = true;
        }
        String formatted = FormatUtils.formatNumber(currentPoints);
        totalPointsView.setText(formatted);
        if(lastUpdate) {
            Animation bonusValueExpansion = AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnim("expansion"));
            bonusValueExpansion.setStartOffset(0);
            totalPointsView.startAnimation(bonusValueExpansion);
        } else {
            handler.postDelayed(this, 25l);
        }
    }
}
