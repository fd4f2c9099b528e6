/*
 * Jackson TypeReference subclass that carries the full GuildWallList type for deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildWallList;

public final class GuildWallListTypeReference extends TypeReference<GuildWallList> {

}
