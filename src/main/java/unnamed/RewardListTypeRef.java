/*
 * Jackson type token that captures ItemListParser for typed deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

public final class RewardListTypeRef extends TypeReference<ItemListParser> {
}
