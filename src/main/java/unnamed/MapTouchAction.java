/*
 * Handles drag and tap gestures on a map object while a layout is being edited. Dragging turns off
 * inertia and hides the edit controller's dialog until the drag ends. A tap scrolls the selected
 * object and shows the info dialog again.
 */
package unnamed;

import android.view.MotionEvent;

import jp.talveren.rpgplus.game.activities.map.MapView;

public class MapTouchAction extends MapGestureHandler {

    public final HoodLayoutEditController gameMap;
    public final MotionEvent event;

    public MapTouchAction(HoodLayoutEditController gameMap, MapView obj, MapObject selectedObject, float touchX, float touchY, MotionEvent event) {
        super(obj, selectedObject, touchX, touchY);
        this.gameMap = gameMap;
        this.event = event;
    }

    @Override
    public void onDragStart() {
        setInertiaEnabled(false);
        HoodLayoutEditController.hideDialog(gameMap);
    }

    @Override
    public void onDragEnd() {
        HoodLayoutEditController.showInfoDialog(gameMap);
    }

    @Override
    public void onTap(int tapCount) {
        // Uses the MotionEvent captured at construction, not the touchX and touchY passed to the
        // superclass.
        gameMap.selectedObject.scrollToScreen(event.getX(), event.getY());
        HoodLayoutEditController.showInfoDialog(gameMap);
        gameMap.updateDefenseHighlights();
    }
}
