package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.AcInfoResult;

/**
 * Type reference for {@link AcInfoResult}
 */
public final class AcInfoResultTypeReference extends TypeReference<AcInfoResult> {
}
