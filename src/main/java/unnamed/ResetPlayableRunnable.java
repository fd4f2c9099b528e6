/*
 * Runnable that, when the stage view has a right body, calls stopAt(0) on it, places it at (100,
 * -40) and adds it back as a child.
 */
package unnamed;

public class ResetPlayableRunnable implements Runnable {

    public final AvatarStageView host;

    public ResetPlayableRunnable(AvatarStageView host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.rightBody != null) {
            host.rightBody.stopAt(0);
            host.rightBody
                    .setPosition(100.0F, -40.0F);
            host.addChild(host.rightBody);
        }
    }
}
