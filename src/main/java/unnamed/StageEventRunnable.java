package unnamed;

import com.lorsarix.pure2D.Stage;

import jp.talveren.rpgplus.common.ui.ProfileView;

public class StageEventRunnable implements Runnable {

    public final ProfileView.ProfileScene profile;

    public StageEventRunnable(ProfileView.ProfileScene profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        // Runs the stopper on the stage's event queue when a stage exists, otherwise immediately
        // on the current thread.
        Runnable stageEvent = new ProfileStopper(this);
        AnimationBaseScene profile = this.profile;
        Stage stage = profile.stage;
        if (stage != null) {
            stage.queueEvent(stageEvent);
        } else {
            stageEvent.run();
        }
    }
}
