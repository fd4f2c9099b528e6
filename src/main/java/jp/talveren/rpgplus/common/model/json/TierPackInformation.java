/*
 * Gathers a tier pack offer from one JSON tree: the list of TierPack tiers, a list of reward lists
 * built from nested arrays, and the surrounding TierPackEvent. Each element is handed to its own
 * JsonNode constructor.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

public class TierPackInformation {

    @JsonProperty("tier_packs")
    public List<TierPack> tierPacks;

    @JsonProperty("tier_pack_rewards")
    public List<List<TierReward>> tierRewards;

    @JsonProperty("tiered_spending_pack")
    public TierPackEvent tierPackEvent;

    public TierPackInformation() {
        // allow jackson to parse
    }

    public TierPackInformation(JsonNode workNode) {
        if (workNode != null && !workNode.isNull()) {
            // Unlike ScratcherInfo, an absent key leaves the matching field null rather than
            // empty, as does a null node, so callers must check.
            if (workNode.has("tier_packs")) {
                JsonNode packsNode = workNode.get("tier_packs");
                tierPacks = new ArrayList<TierPack>(packsNode.size());
                for (JsonNode node : packsNode) {
                    tierPacks.add(new TierPack(node));
                }
            }
            if (workNode.has("tier_pack_rewards")) {
                JsonNode rewardsNode = workNode.get("tier_pack_rewards");
                tierRewards = new ArrayList<List<TierReward>>(rewardsNode.size());
                // Each inner JSON array becomes one inner list, so [[a, b], [c]] gives two lists
                // holding two and one TierReward.
                for (JsonNode node : rewardsNode) {
                    List<TierReward> rewards = new ArrayList<TierReward>(node.size());
                    for (JsonNode subNode : node) {
                        rewards.add(new TierReward(subNode));
                    }
                    tierRewards.add(rewards);
                }
            }
            if (workNode.has("tiered_spending_pack")) {
                // Built even when the value is JSON null, in which case TierPackEvent keeps its
                // epoch start time and a null eventType.
                tierPackEvent = new TierPackEvent(workNode.get("tiered_spending_pack"));
            }
        }
    }
}
