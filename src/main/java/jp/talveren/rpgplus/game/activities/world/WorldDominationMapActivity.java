/*
 * Shows the World Domination map screen. The map image path is built from the first entry of
 * worldDominationNames in lower case. The winner button opens results through a listener, and the
 * static accessors give that listener and the callback access to this activity's button and
 * callback.
 */
package jp.talveren.rpgplus.game.activities.world;

import android.os.Bundle;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.WorldDominationWinnersListener;
import unnamed.WorldWinnersCallback;

public class WorldDominationMapActivity extends CCActivity {
    public static final String TAG = "WorldDominationMapActivity";

    public View winnerButton;
    /**
     * Callback for winner results, created once per activity and handed out through
     * getCommandProtocol.
     */
    public final CommandProtocol commandProtocol = new WorldWinnersCallback(this);

    public static View getWinnerButton(WorldDominationMapActivity activity) {
        return activity.winnerButton;
    }

    public static CommandProtocol getCommandProtocol(WorldDominationMapActivity activity) {
        return activity.commandProtocol;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.world_domination_map);

        ((RPGPlusAsyncImageView) findViewById(R.id.world_map_imageview)).loadImage(CommonUtils.newStringBuilder("images/guilds/WD_Map_").append(GameDataManager.INSTANCE.worldDominationNames.get(0).toLowerCase()).append(".png").toString());

        // Kept in a field so the listener and the callback can reach the button later.
        winnerButton = findViewById(R.id.winner_button);
        winnerButton.setOnClickListener(new WorldDominationWinnersListener(this));
    }
}
