package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildDonateLoad;

/**
 * A typeReference helper class for converting JSON objects to the type specific java objects using jackson
 */
public final class GuildDonateLoadTypeReference extends TypeReference<GuildDonateLoad> {
}
