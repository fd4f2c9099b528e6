/*
 * Click handler for an area entry in the map menu: if the player's value reaches the area's unlock
 * level, it records the map start time, returns an intent with type 12 and the area name under
 * result code 1005, and closes the menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.rpgplus.data.databaserow.Area;
import jp.talveren.rpgplus.game.activities.mapmenu.MapMenuActivity;

public class MapMenuAreaClickListener implements View.OnClickListener
{
    public final MapMenuActivity activity;

    public MapMenuAreaClickListener(MapMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value compared with the unlock level is read from playerState.getWdHealthMax().
        int playerLevel = GameDataManager.INSTANCE.playerState.getWdHealthMax();
        Area area = (Area)v.getTag();
        // Locked areas are ignored without feedback; a value of 4 against mUnlockLevel 5 does
        // nothing, while 5 passes.
        if(playerLevel >= area.mUnlockLevel) {
            MapMenuActivity.mapStartTime = BaseRequest.currentTimeSeconds();
            Intent intent = new Intent();
            intent.putExtra("jp.talveren.rpgplus.extras.type", 12);
            intent.putExtra("jp.talveren.rpgplus.extras.areaName", area.mName);
            this.activity.setResult(1005, intent);
            this.activity.finish();
        }
    }
}
