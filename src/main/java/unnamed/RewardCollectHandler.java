/*
 * Handles the result of a collect command for the owner's map object. On error it closes the wait
 * dialog and, if the activity is still live, shows the server message or a generic one when that
 * message is empty. On success it reads "success" and "money_earned" from the response map and
 * floats the cash at the object's display position. It then removes the object from the map, the
 * player data, the area view and the grid, with separate branches for buildings and props. The
 * wait dialog is closed on every path.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PointF;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import java.util.HashMap;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.FloatingTextsView;

public class RewardCollectHandler implements CommandProtocol {
    public final ServerRequestHolder owner;

    public RewardCollectHandler(ServerRequestHolder aThis) {
        this.owner = aThis;
    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorTitle) {
        WaitDialog.close();
        // The activity may be gone; in that case no dialog is shown.
        Activity activity = this.owner.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            // An empty server message falls back to the generic error string.
            if (!"".equals(errorMessage)) {
                ErrorDialogs.showDialog(errorMessage, activity, null);
            } else {
                ErrorDialogs.showDialog(activity.getString(R.string.generic_server_error), activity, null);
            }
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        long moneyEarned;
        HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
        boolean success = (Boolean) map.get("success");
        Object earnedValue = map.get("money_earned");
        // The amount may arrive as Integer or Long; an absent key or any other type counts as 0.
        if (earnedValue != null) {
            if (earnedValue instanceof Integer) {
                moneyEarned = (long) ((Integer) earnedValue);
            } else if (earnedValue instanceof Long) {
                moneyEarned = (Long) earnedValue;
            } else {
                moneyEarned = 0;
            }
        } else {
            moneyEarned = 0;
        }
        Activity activity = this.owner.activityRef.get();
        // Cleanup runs only when the server reports success and the activity is still live.
        if (activity != null && !activity.isFinishing() && success) {
            FloatingTextsView floater = (FloatingTextsView) activity.findViewById(R.id.floating_textview);
            PointF touchPoint = this.owner.request.getDisplayPosition();
            PlaybackStateCompatApi21.showCashCollected(floater, (int) touchPoint.x, (int) touchPoint.y, moneyEarned);
            GameHolder gameHolder = GameHolder.instance;

            // isBuilding decides whether the request is cast to BuildingSprite or to
            // PropMapObject. A building is also dropped from the current player's leaderboard
            // cache entry and from the building manager; a prop is dropped from playerProps.
            if (this.owner.isBuilding) {
                gameHolder.map.remove(this.owner.request);
                PlayerBuildingState buildingState = ((BuildingSprite) this.owner.request).buildingInstance;
                String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
                LeaderboardCache.INSTANCE.getOrCreate(playerId).removeBuildingState(buildingState);
                gameHolder.buildingManager.removeFromAll((BuildingSprite) this.owner.request);
            } else {
                gameHolder.map.remove(this.owner.request);
                GameDataManager.INSTANCE.playerProps.remove(((PropMapObject) this.owner.request).playerProp);
            }
            // Clears any edit selection that could still point at the removed object.
            gameHolder.editObject = null;

            AreaViewHelper.removeFromArea(this.owner.request, gameHolder.map.mAreaView);
            GameHolder.instance.map.mGrid.removeEntity(this.owner.request);
        }
        // Closes the wait dialog whether or not success was reported.
        WaitDialog.close();
    }
}
