/*
 * Jackson type token for GuildFortificationLoad, so deserialization can read the full type.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildFortificationLoad;

public final class GuildFortificationLoadTypeRef extends TypeReference<GuildFortificationLoad> {

}
