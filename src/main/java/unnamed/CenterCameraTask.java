/*
 * Centers the shared camera on the tutorial section's building view, offset by -100 and -60,
 * whenever it is run.
 */
package unnamed;

public class CenterCameraTask implements Runnable {
    public final TutorialBarracksSection owner;

    public CenterCameraTask(TutorialBarracksSection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GameServices.camera.centerCamera(TutorialBarracksSection.getBuildingView(owner), -100, -60);
    }
}
