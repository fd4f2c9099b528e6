/*
 * Formats a level progress text on the database thread and sets it on a text view when the task
 * ends. If the model has no player state, the view gets an empty string.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.Level;

public class LevelTextLoadTask extends DatabaseAgent.DatabaseTask {
    
    public final GameDataManager model;
    public final String textFormat;
    public final TextView textView;
    public String text;
    
    public LevelTextLoadTask (HudLevelBarPopup in_hudLevelBarPopup, DatabaseAgent databaseAgent, GameDataManager model, String textFormat, TextView textView) {
    	databaseAgent.super();
        // Starting with an empty string means onPostExecute never passes null to setText.
        text = "";
        this.model = model;
        this.textFormat = textFormat;
        this.textView = textView;
    }
    
    @Override
    public void doInBackground (DatabaseAdapter adapter) {
        AllianceArmyModel playerState = model.playerState;
        Level nextLevel;
        
        if (playerState != null) {
            // The value from getWdHealthMax is used as the level number. Example: if it returns 9,
            // the format receives 10 and the next-level experience taken from the row for level 9.
            nextLevel = RPGPlusApplication.database.getLevelByLevelNumber(adapter, playerState.getWdHealthMax());
            text = String.format(textFormat, model.playerState.getWdHealthMax() + 1, model.getNextLevelExp(nextLevel));
        }
    }
    
    @Override
    public void onPostExecute () {
        textView.setText(text);
    }
    
}
