package unnamed;

/**
 * Drags the selected object of the hood layout editor so the grabbed point follows the finger,
 * and keeps the controller's defense-radius highlights in step with the object while it moves.
 */
public class ObjectDragManipulator extends CameraDragManipulator {
    public final HoodLayoutEditController controller;

    public ObjectDragManipulator(HoodLayoutEditController controller, MapSelectionOverlay overlay, float startX, float startY) {
        super(overlay, startX, startY);
        this.controller = controller;
    }

    @Override
    public void drag(float x, float y) {
        super.drag(x, y);
        controller.updateDefenseHighlights();
    }

    @Override
    public void onDragEnd() {
        super.onDragEnd();
        controller.updateDefenseHighlights();
    }
}
