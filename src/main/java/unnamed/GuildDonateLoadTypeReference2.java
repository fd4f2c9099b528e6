package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildDonateLoad;

/**
 * GuildDonateLoad type reference for Jackson parsing
 */
public final class GuildDonateLoadTypeReference2 extends TypeReference<GuildDonateLoad> {
}
