package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.common.model.json.TierPackInformation;
import jp.talveren.rpgplus.common.model.json.TierReward;

public class TieredSpendingPacks {
	/**
	 * The top-level pack events.
	 */
	@JsonProperty("tiered_spending_packs")
	public List<TierPackEvent> spendingPacks;
	
	/**
	 * The tiers for each pack event, by event id.
	 */
	@JsonProperty("tier_packs")
	public HashMap<Integer, List<TierPack>> packsById;
	
	/**
	 * The rewards for each tier, by tier id.
	 */
	@JsonProperty("tier_pack_content")
	public HashMap<Integer, List<TierReward>> packRewardsById;
	
	/**
	 * With a null or JSON-null node all three fields stay null; otherwise each ends non-null,
	 * empty when its key is missing.
	 */
	public TieredSpendingPacks(JsonNode parentNode) {
		// Don't load if the parent node is null:
		if(parentNode == null || parentNode.isNull())
			return;

		// Parse the top level list of super packs (the wrappers), or use an empty list:
		if (parentNode.has("tiered_spending_packs")) {
			JsonNode node = parentNode.get("tiered_spending_packs");
			// node.size() is only a capacity hint; events keep their array order.
			this.spendingPacks = new ArrayList<>(node.size());
			Iterator<JsonNode> childNodeIterator = node.iterator();
			while (childNodeIterator.hasNext()) {
				this.spendingPacks.add(new TierPackEvent(childNodeIterator.next()));
			}
		} else {
			this.spendingPacks = new ArrayList<>();
		}
		
		// Parse the super pack tiers next:
		if (parentNode.has("tier_packs") && this.spendingPacks != null) {
			JsonNode node = parentNode.get("tier_packs");
			this.packsById = new HashMap<>(node.size());
			for (TierPackEvent superPack : this.spendingPacks) {
				int superPackId = superPack.id;
				// Every event id needs an entry under tier_packs, keyed by the id as a string; a
				// missing entry leaves idNode null and the next line throws.
				JsonNode idNode = node.get(String.valueOf(superPackId));
				List<TierPack> packList = new ArrayList<>(idNode.size());
				Iterator<JsonNode> childNodeIterator = idNode.iterator();
				while (childNodeIterator.hasNext()) {
					packList.add(new TierPack(childNodeIterator.next()));
				}
				// A repeated event id overwrites the earlier list.
				packsById.put(superPackId, packList);
			}
		} else {
			this.packsById = new HashMap<>();
		}
		
		// Finally, parse the tier rewards:
		if (parentNode.has("tier_pack_rewards") && this.packsById != null) {
			JsonNode node = parentNode.get("tier_pack_rewards");
			this.packRewardsById = new HashMap<>(node.size());
			Iterator<Map.Entry<Integer, List<TierPack>>> packEntrySetIterator = this.packsById.entrySet().iterator();
			while(packEntrySetIterator.hasNext()) {
				Map.Entry<Integer, List<TierPack>> packSetEntry = packEntrySetIterator.next();
				for(TierPack tier : packSetEntry.getValue()) {
					int tierId = tier.id;
					// Every tier id in every list needs an entry in the rewards node, looked up
					// the same way.
					JsonNode idNode = node.get(String.valueOf(tierId));
					List<TierReward> tierRewards = new ArrayList<>(idNode.size());
					Iterator<JsonNode> childNodeIterator = idNode.iterator();
					while (childNodeIterator.hasNext()) {
						tierRewards.add(new TierReward(childNodeIterator.next()));
					}
					// Tier ids shared across events overwrite earlier reward lists, keeping one
					// list per id.
					packRewardsById.put(tierId, tierRewards);
				}

			}
		} else {
			this.packRewardsById = new HashMap<>();
		}

	}

	/**
	 * The same packs in the form the tier pack manager loads: the first event, every tier and
	 * each tier's rewards.
	 */
	public TierPackInformation toInformation() {
		TierPackInformation information = new TierPackInformation();
		if (spendingPacks != null && !spendingPacks.isEmpty()) {
			information.tierPackEvent = spendingPacks.get(0);
		}
		if (packsById != null) {
			information.tierPacks = new ArrayList<>();
			for (List<TierPack> packs : packsById.values()) {
				information.tierPacks.addAll(packs);
			}
		}
		if (packRewardsById != null) {
			information.tierRewards = new ArrayList<>(packRewardsById.values());
		}
		return information;
	}
}
