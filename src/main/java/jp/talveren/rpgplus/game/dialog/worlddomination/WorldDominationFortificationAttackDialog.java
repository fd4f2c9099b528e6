/*
 * Shows the outcome of attacking an enemy guild's fortification, reading only the first entry of
 * mWarFortifications, which must therefore be non-empty. Health above zero picks the intact layout
 * with power, trophies, level, health text and a health bar; zero or less picks the destroyed
 * layout with level, trophies and cost. Both layouts must supply close_btn and
 * wd_fort_attack_dialog_ok_btn, and both buttons only dismiss.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;

public class WorldDominationFortificationAttackDialog extends Dialog {

	
	public WorldDominationFortificationAttackDialog(Context context,int power,int trophies,int cost, WorldDominationGVGWarGuildDetails enemyGuild) {
		super(context, R.style.Theme_Dialog_Translucent);
		int currentHealth = enemyGuild.mWarFortifications.get(0).mFortificationHealth;
		int maxHealth = enemyGuild.mWarFortifications.get(0).mFortificationMaxHealth;
				
				
				// Negative health is handled like zero and shows the destroyed layout.
				if(currentHealth > 0) {
					setContentView(R.layout.wd_fort_not_destroyed_dialog);

					TextView powerView = (TextView) findViewById(R.id.wd_fort_attack_power); 
					TextView trophiesView = (TextView) findViewById(R.id.wd_fort_attack_trophies); 
					
					TextView lvlView = (TextView) findViewById(R.id.wd_fort_lvl); 
					TextView healthValuesView = (TextView) findViewById(R.id.wd_fort_health_values);
					
					ProgressBar healthBar = (ProgressBar) findViewById(R.id.wd_fort_health_bar); 
					

					// all text strings for the dialog 
					String healthString = String.format(String.format(context.getResources().getString(R.string.wd_fort_values), currentHealth,maxHealth));
					
					String powerString = String.format(context.getResources().getString(R.string.wd_fort_attack_power), power);
			
					// Trophies are shown as a bare number, with no format string.
					String trophyString = Integer.toString(trophies);
					String lvlString = String.format(context.getResources().getString(R.string.wd_fort_lvl_dialog), enemyGuild.mWarFortifications.get(0).mFortificationLevel);

					powerView.setText(powerString);
					trophiesView.setText(trophyString);
					lvlView.setText(lvlString);
					healthValuesView.setText(healthString);
					// Casting to float avoids integer division: with 37 of 50 health, int division
					// gives 0, while float gives 0.74 and percent 74; the int cast truncates, so 2
					// of 3 gives 66.
					float decimal = (float) currentHealth / maxHealth;
					int percent = (int) (decimal*100);
					healthBar.setProgress(percent);
					
				} else {
					setContentView(R.layout.wd_fort_destroyed_dialog);
					

					// The destroyed layout reuses the intact layout's level and trophy view ids
					// and adds wd_fort_add_cost for the cost.
					String lvlString = String.format(context.getResources().getString(R.string.wd_fort_lvl_dialog), enemyGuild.mWarFortifications.get(0).mFortificationLevel);
					((TextView) findViewById(R.id.wd_fort_lvl)).setText(lvlString);

					((TextView) findViewById(R.id.wd_fort_attack_trophies)).setText(Integer.toString(trophies));
					((TextView) findViewById(R.id.wd_fort_add_cost)).setText(Integer.toString(cost));
					
					
				}

				ImageButton closeButton = (ImageButton) findViewById(R.id.close_btn);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						}
					});
				
				
				Button okButton = (Button) findViewById(R.id.wd_fort_attack_dialog_ok_btn);
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						}
					});
	}

	public void applyFontToLayout() {
	}

}
