/*
 * Work-done callback bound to one avatar and one map location: when notified it syncs the avatar's
 * position, moves it to the stored location and then refreshes its animation, in that order.
 */
package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.model.CCMapLocation;

public class MapLocationWorkDoneCallback implements WorkDoneCallback {

    public final CCMapLocation location;
    public final WalkingAvatar screen;


    public MapLocationWorkDoneCallback(WalkingAvatar sprite, CCMapLocation location) {
        this.screen = sprite;
        this.location = location;
    }


    @Override
    public void onWorkDone() {
        WalkingAvatar.syncPosition(screen);
        screen.moveTo(location, true);
        screen.animation.refresh();
    }
}
