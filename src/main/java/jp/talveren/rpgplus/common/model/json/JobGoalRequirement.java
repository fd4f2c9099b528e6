package jp.talveren.rpgplus.common.model.json;

import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.databaserow.Job;

/**
 * Wrapper class for {@link GoalRequirement} that also holds the job it belongs to.
 */
public class JobGoalRequirement extends LocalGoalRequirement {

    /**
     * Fixed so that instances written earlier still deserialize. Changing it makes them
     * unreadable.
     */
    public static final long serialVersionUID = 672925364783912428L;
    public final Job         mJob;

    public JobGoalRequirement( GoalRequirement requirement, Job job ) {
        super( requirement );
        mJob = job;
    }
}
