/*
 * Applies a server reply to an expansion. It reads the reply's "player_map" entry into a PlayerMap
 * and stores it in the global game information. It then asks the city to run a UI command in the
 * hood, and that command calls GLEditor.expandHood.
 */
package com.lorsarix.crimecity.activities.map;

import android.app.Activity;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.datamodel.PlayerMap;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GLEditor;
import com.lorsarix.crimecity.ui.UICommand;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class HoodExpander {

    public static void applyHoodExpansion(final CCCommandResponse commandResponse) {
        CCGameInformation gameInfo = CCGameInformation.getInstance();
        CCMapCity city = CCMapCity.getInstance();

        @SuppressWarnings("unchecked")
        HashMap<String, Object> returnValue = (HashMap<String, Object>) commandResponse.mReturnValue;
        // The reply's return value must be a map; the cast fails on any other type.
        PlayerMap playerMap = CrimeCityApplication.getObjectMapper().convertValue(returnValue.get("player_map"), PlayerMap.class);

        // When the reply has no usable map, the old PlayerMap is kept instead of being overwritten
        // with null.
        if (null != playerMap) {
            gameInfo.mPlayerMap = playerMap;

        }

        // GLEditor.expandHood is not called directly here; it runs inside the UICommand that the
        // city executes in the hood.
        city.runInHood(new UICommand() {

            @Override
            public void run(Activity act) {

                GLEditor.expandHood();

                // follow-up work on the UI thread after a short delay
                Game.scheduler().runInUI(new Runnable() {
                    public void run() {

                    }
                }, 250, TimeUnit.MILLISECONDS);

            }
        });

    }

}
