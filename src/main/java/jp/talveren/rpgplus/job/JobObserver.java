package jp.talveren.rpgplus.job;

import jp.talveren.rpgplus.game.model.CCMapJob;

/**
 * Observes performed jobs.
 */
public interface JobObserver {
    /**
     * @param mapJob
     */
    public boolean onJobPerformed( CCMapJob mapJob );
}
