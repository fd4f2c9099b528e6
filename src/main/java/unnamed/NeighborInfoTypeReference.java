package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.NeighborInfo;

/**
 * Jackson type reference for reading NeighborInfo objects.
 *
 */
public final class NeighborInfoTypeReference extends TypeReference<NeighborInfo> {
}
