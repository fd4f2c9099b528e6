/*
 * A Jackson type token for WorldDominationGuildMemberStandings, subclassed so the generic type
 * survives erasure during deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.WorldDominationGuildMemberStandings;

public final class WorldDominationStandingsTypeReference extends TypeReference<WorldDominationGuildMemberStandings> {}
