package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.RivalInfo;

/**
 * TypeReference implementation for RivalInfo objects.
 */
public final class RivalInfoTypeReference extends TypeReference<RivalInfo> { }
