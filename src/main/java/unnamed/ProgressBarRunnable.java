package unnamed;

import android.widget.ProgressBar;

import jp.talveren.rpgplus.common.model.json.AcGuildResearch;

/**
 * Shows a research's level on its progress bar: the maximum is the research's max level and the
 * progress its current level. Does nothing once the fragment has left its activity.
 */
public class ProgressBarRunnable implements Runnable {
    public final ResearchTreeFragment fragment;
    public final ProgressBar progressBar;
    public final AcGuildResearch research;

    public ProgressBarRunnable(ResearchTreeFragment fragment, ProgressBar progressBar, AcGuildResearch research) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.research = research;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        progressBar.setMax(research.maxLevel);
        progressBar.setProgress(research.level);
    }
}
