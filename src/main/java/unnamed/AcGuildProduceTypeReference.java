/*
 * Captures the AcGuildProduceAcResource type so that Jackson can convert JSON data into that
 * resource class at runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;

public class AcGuildProduceTypeReference extends TypeReference<AcGuildProduceAcResource> {
    public AcGuildProduceTypeReference(ResourceBuildingFragment.ProduceCallback callback) {
    }
}
