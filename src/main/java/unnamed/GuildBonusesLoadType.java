/*
 * Jackson type token that keeps the full GuildBonusesLoad type for deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildBonusesLoad;

public final class GuildBonusesLoadType extends TypeReference<GuildBonusesLoad> {}
