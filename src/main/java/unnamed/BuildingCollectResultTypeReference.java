/*
 * Jackson type token for deserializing JSON into a BuildingCollectResult.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.BuildingCollectResult;

public final class BuildingCollectResultTypeReference extends TypeReference<BuildingCollectResult> {
}
