package jp.talveren.rpgplus.common.model;

import java.util.List;

import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.common.model.json.TierReward;

/**
 * One tier pack with the rewards of its tier, as TierPackManagerImpl pairs them.
 */
public class TierWrapper {
    public TierPack tierPack;
    public List<TierReward> tierRewards;
}
