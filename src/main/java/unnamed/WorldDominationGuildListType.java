/*
 * A Jackson type reference that keeps the generic list type, so a JSON array can be read into an
 * ArrayList of WorldDominationGuild.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.WorldDominationGuild;

public class WorldDominationGuildListType extends TypeReference<ArrayList<WorldDominationGuild>> {

    public WorldDominationGuildListType(WorldWinnersCallback listener) {

    }
}
