/*
 * Jackson type token used to deserialize JSON into a `PlayerBossListParser`.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

public final class PlayerBossListParserTypeReference extends TypeReference<PlayerBossListParser> {
}
