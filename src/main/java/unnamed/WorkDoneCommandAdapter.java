package unnamed;

import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;

/**
 * WalkingAvatar created with its two flags fixed to false and true
 */
public class WorkDoneCommandAdapter extends WalkingAvatar {

    /**
     * Always passes false and true as the two WalkingAvatar flags.
     */
    public WorkDoneCommandAdapter(AvatarOutfit outfit, WorkDoneCallback mCallback) {
        super(outfit, mCallback, false, true);

    }

}
