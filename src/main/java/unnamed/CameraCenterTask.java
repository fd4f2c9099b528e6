package unnamed;

/**
 * Re-centers the camera on the section's map view and repositions the section's dialog.
 */
public class CameraCenterTask implements Runnable {
    public final TutorialPlaceBuildingSection section;


    public CameraCenterTask(TutorialPlaceBuildingSection section) {
        super();
        this.section = section;
    }

    @Override
    public void run() {
        // The camera is centered first, so the map view's screen position read next reflects the
        // new camera.
        GameServices.camera.centerCamera(TutorialPlaceBuildingSection.getMapView(section), 0, -30);
        try {
            TutorialPlaceBuildingSection.getDialog(section)
                    .moveTo(TutorialPlaceBuildingSection.getMapView(section).getScreenPosition());
        } catch (IllegalArgumentException e) {
            // the dialog is left where it is when the position is rejected
        }
    }
}
