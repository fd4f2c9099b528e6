package unnamed;

/**
 * Counterpart of ResetPlayableRunnable for the left body: stops it at frame 0, places it left of
 * the centre, mirroring the right body's place, and adds it to the host.
 */
public class StartLeftTalkRunnable implements Runnable {

    public final AvatarStageView host;

    public StartLeftTalkRunnable(AvatarStageView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.leftBody != null) {
            host.leftBody.stopAt(0);
            host.leftBody.setPosition(-100.0F, -40.0F);
            host.addChild(host.leftBody);
        }
    }
}
