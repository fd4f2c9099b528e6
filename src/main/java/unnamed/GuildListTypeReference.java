/*
 * Names the GuildList type as a Jackson TypeReference so JSON can be read into it.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildList;

public final class GuildListTypeReference extends TypeReference<GuildList> {
}
