package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.LoadWallResult;

/**
 * A simple TypeReference for LoadWallResult
 */
public final class LoadWallTypeReference extends TypeReference<LoadWallResult> {
}
