/*
 * Captures the generic type VipListResponse for Jackson, so deserialization can target it even
 * though generics are erased at runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.VipListResponse;

public final class VipListTypeReference extends TypeReference<VipListResponse> {
}
