package unnamed;

import com.lorsarix.pure2D.animators.Animator;
import com.lorsarix.pure2D.animators.GroupAnimator;

public class LoopingGroupAnimator extends GroupAnimator {

    public int finishedCount = 0;

    public LoopingGroupAnimator(Animator... animators) {
        super(animators);
    }

    @Override
    public void startFrom(int start) {
        super.startFrom(start);
        startAnimators();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Waits until finishedCount reaches m, then restarts all children while the incremented n
        // stays at or below o, or always when o is negative; otherwise ends.
        if (++finishedCount == m) {
            if (++n <= o || o < 0) {
                startAnimators();
            } else {
                end();
            }
        }
    }

    @Override
    public boolean update(int elapsedTime) {
        if (super.update(elapsedTime)) {
            for (int i = 0; i < m; i++) {
                l.get(i).update(elapsedTime);
            }
            return true;
        }
        return false;
    }

    public void startAnimators() {
        // Reset before starting so each round counts only its own completions.
        finishedCount = 0;
        for (int i = 0; i < m; i++) {
            Animator an = l.get(i);
            an.setListener(this);
            an.setTarget(mTarget);
            an.start();
        }
    }
}
