package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.PlayerOutfit;

/**
 * TypeReference used to deserialize objects into a PlayerOutfit.
 */
public final class PlayerOutfitTypeReference extends TypeReference<PlayerOutfit> {
}
