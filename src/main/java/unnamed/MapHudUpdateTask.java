/*
 * Refreshes the map screen's HUD in two phases. The background phase takes the current player
 * state and looks up the matching level row. The post-execute phase turns energy, stamina and
 * experience into percentages for the progress bars and writes the money, gold and experience
 * texts. player and level are set only by doInBackground, so onPostExecute relies on it having run
 * first.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class MapHudUpdateTask extends DatabaseAgent.DatabaseTask {

    public final MapViewActivity activity;
    public AllianceArmyModel player;
    public Level level;

    public MapHudUpdateTask(MapViewActivity activity, DatabaseAgent databaseAgent) {
        // Qualified super call binds this inner task to the given agent.
        databaseAgent.super();
        this.activity = activity;
    }

    @Override
    public void doInBackground( DatabaseAdapter databaseAdapter ) {
        player = GameDataManager.INSTANCE.playerState;
        level = RPGPlusApplication.database.getLevelByLevelNumber( databaseAdapter, player.getWdHealthMax() );
    }

    @Override
    public void onPostExecute() {
        // The float cast keeps the fraction before scaling, so 30 of 120 gives 25.0, stored as 25;
        // integer division would give 0 for any value below the maximum.
        float energyPercent = (float) player.getEnergy() / player.getEbHealthMax() * 100;
        MapViewActivity.setEnergyPercent( activity, (long) energyPercent );
        MapViewActivity.getEnergyProgressBar( activity ).setProgress( (int) energyPercent );

        float staminaPercent = (float) player.getStamina() / player.getWdHealthMaxTime() * 100;
        MapViewActivity.setStaminaPercent( activity, (long) staminaPercent );
        MapViewActivity.getStaminaProgressBar( activity ).setProgress( (int) staminaPercent );

        long experience = player.getExperience();
        long experienceToNextLevel = GameDataManager.INSTANCE.getNextLevelExp( level );
        float experiencePercent;
        // A zero next-level requirement yields 0% instead of dividing by zero.
        if( experienceToNextLevel == 0 ) {
            experiencePercent = 0;
        } else {
            experiencePercent = (float) experience / experienceToNextLevel * 100;
        }

        MapViewActivity.setExperiencePercent( activity, (long) experiencePercent );
        MapViewActivity.getExperienceProgressBar( activity ).setProgress( (int) experiencePercent );


        ( (TextView) activity.findViewById( R.id.hud_money_textview ) ).setText( NumberFormatter.format( player.getMoney() ) );
        ( (TextView) activity.findViewById( R.id.hud_gold_textview ) ).setText( NumberFormatter.format( player.getGold() ) );

        ( (TextView) activity.findViewById( R.id.hud_money_textview ) ).setTypeface( FontLibrary.vonnesFont );
        ( (TextView) activity.findViewById( R.id.hud_gold_textview ) ).setTypeface( FontLibrary.vonnesFont );
        ( (TextView) activity.findViewById( R.id.hud_level_experience_textview ) ).setText( NumberFormatter.format( player.getExperience() ) );

        // Runs after the bars and texts are set, and the HUD layout is recomputed last.
        activity.update( player, null );
        MapViewActivity.updateHudLayout( activity );
    }

}
