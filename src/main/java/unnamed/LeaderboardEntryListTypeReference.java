/*
 * Jackson TypeReference subclass carrying the GarLeaderboardEntryList type for generic
 * deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GarLeaderboardEntryList;

public final class LeaderboardEntryListTypeReference extends TypeReference<GarLeaderboardEntryList> {
}
