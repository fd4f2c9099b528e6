package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildInvites;

/**
 * Dummy class to create parameterized {@link TypeReference} for {@link GuildInvites}s without redundant boilerplate in call sites.
 */
public final class GuildInvitesTypeReference extends TypeReference<GuildInvites> {
}
