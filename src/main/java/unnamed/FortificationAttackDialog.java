/*
 * Builds a result dialog for an attack on the first war fortification in the guild details,
 * choosing one of two layouts by that fortification's remaining health. A surviving fortification
 * shows damage, reward, level, a health text and bar, and an optional multi-strike label. A
 * destroyed one shows level, reward and a cash reward that is hidden when there is none. Both
 * layouts must provide the close and buy buttons wired at the end.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;

public class FortificationAttackDialog extends ImmersiveDialog {

    /**
     * numLifeLeeched is shown as damage and convertedFromSlayer as the reward in both layouts;
     * convertedCash is used only in the destroyed case and multihitBonusCount only in the
     * surviving case.
     */
    public FortificationAttackDialog(Context context, int numLifeLeeched, int convertedFromSlayer, int convertedCash, int multihitBonusCount, WorldDominationGVGWarGuildDetails details) {
        super(context, R.style.Theme_Translucent_Dim);
        
        // Only the first fortification is read, so mWarFortifications must hold at least one
        // entry.
        int health = details.mWarFortifications.get(0).mFortificationHealth;
        int maxHealth = details.mWarFortifications.get(0).mFortificationMaxHealth;
        
        // Zero or negative health counts as destroyed and selects the destroyed layout.
        if (health > 0) {
            setContentView(R.layout.wd_fortification_attack_result);
            
            TextView damageTextView = (TextView) findViewById(R.id.wd_fort_damage_text);
            TextView rewardTextView = (TextView) findViewById(R.id.wd_fort_attack_reward_textview);
            TextView levelTextView = (TextView) findViewById(R.id.wd_fort_level);
            TextView healthTextView = (TextView) findViewById(R.id.fortification_health_textview);
            ProgressBar healthBar = (ProgressBar) findViewById(R.id.fortification_health_progressbar);
            
            String formattedHealth = String.format(context.getResources().getString(R.string.wd_fortification_health_text), health, maxHealth);
            
            damageTextView.setText(String.format(context.getResources().getString(R.string.world_domination_cc_attack_damage), numLifeLeeched));
            rewardTextView.setText(Integer.toString(convertedFromSlayer));
            levelTextView.setText(String.format(context.getResources().getString(R.string.wd_attack_enemy_fortification), details.mWarFortifications.get(0).mFortificationLevel));
            healthTextView.setText(formattedHealth);
            // Percentage of health left, truncated toward zero: health 30 of maxHealth 120 gives
            // 0.25 × 100 = 25.
            healthBar.setProgress((int)(((float)health / (float)maxHealth ) * 100.0f));
            
            TextView strikeTextView = (TextView) findViewById(R.id.wd_fort_strike_text);
            // The bonus count maps to the strike label as 1 double, 2 triple and 3 quadruple; a
            // count above 3 sets no text but still makes the label visible.
            if (multihitBonusCount > 0) {
                switch (multihitBonusCount) {
                    case 3:
                        strikeTextView.setText(R.string.quadruple_strike);
                        break;
                    case 2:
                        strikeTextView.setText(R.string.triple_strike);
                        break;
                    case 1:
                        strikeTextView.setText(R.string.double_strike);
                        break;
                }
                
                strikeTextView.setVisibility(View.VISIBLE);
            } else {
                strikeTextView.setVisibility(View.GONE);
            }
        } else {
            setContentView(R.layout.wd_fortification_destroyed_result);
            
            TextView levelTextView = (TextView) findViewById(R.id.wd_fort_level);
            TextView slayerTextView = (TextView) findViewById(R.id.wd_fort_attack_reward_textview);
            TextView cashTextView = (TextView) findViewById(R.id.wd_fort_attack_reward_cash_textview);
        
            levelTextView.setText(String.format(context.getResources().getString(R.string.wd_attack_enemy_fortification), details.mWarFortifications.get(0).mFortificationLevel));
            slayerTextView.setText(Integer.toString(convertedFromSlayer));
            
            // Zero or negative cash hides both the cash amount and its icon.
            if (convertedCash > 0) {
                cashTextView.setText(Integer.toString(convertedCash));
            } else {
                View cashImage = findViewById(R.id.wd_fort_attack_reward_cash_imageview);
                cashImage.setVisibility(View.GONE);
                cashTextView.setVisibility(View.GONE);
            }
        }

        // Both views are looked up after either setContentView, so each layout must define them;
        // each listener receives this dialog.
        ImageButton closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new DismissOnClickListener6(this));

        View purchaseButton = findViewById(R.id.buy_button);
        purchaseButton.setOnClickListener(new DismissClickListener14(this));
    }
}
