package unnamed;

import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.common.model.json.TierReward;

/**
 * The rewards of the current tier pack event, grouped by the id of the tier that grants them.
 */
public class TierRewardData {
    public HashMap<Integer, List<TierReward>> rewardsByTier;
}
