package jp.talveren.rpgplus.game.activities.map;

import android.app.Activity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.map.dialog.ExpansionDialogManager;
import jp.talveren.rpgplus.game.datamodel.PlayerMap;
import jp.talveren.rpgplus.game.model.area.CCMapCity;
import jp.talveren.rpgplus.common.ui.UICommand;

/**
 * Applies a "finish_expand" response shared by the hood and tile commands.
 */
public class HoodExpander {
    public static void applyHoodExpansion(CommandResponse commandResponse){
        CCGameInformation gameInfo = CCGameInformation.getInstance();
        final CCMapCity city = CCMapCity.getInstance();

        // Update player map.
        @SuppressWarnings("unchecked")
        HashMap<String,HashMap<?, ?>> response = ((HashMap<String,HashMap<?, ?>>) commandResponse.mReturnValue);
        
        // Update player map if non-null, else we already have this.
        jp.talveren.rpgplus.data.PlayerMap pm = RPGPlusApplication.getObjectMapper().convertValue(response.get("player_map"),  jp.talveren.rpgplus.data.PlayerMap.class);
        if(pm!=null) unnamed.GameDataManager.INSTANCE.playerMap = pm;
        
        // The hood is reloaded on the new player map (its grid takes the new block) and its ground
        // rebuilt through the city rather than here. The completion dialog uses the activity that
        // the command receives.
        city.runInHood(new UICommand() {
            @Override
            public void run(final Activity act) {
                unnamed.AreaSessionManager.instance.onAreaEvent(unnamed.GameDataManager.INSTANCE.createPlayerRequest());
                unnamed.AreaViewHelper.redraw();
                // The completion dialog is shown on the UI thread 250 ms after the expansion.
                Game.scheduler().runInUI(new Runnable() {
                    @Override
                    public void run() {
                        ExpansionDialogManager.showCompletedDialog(act);
                    }
                }, 250L, TimeUnit.MILLISECONDS);
            }
        });
    }
}
