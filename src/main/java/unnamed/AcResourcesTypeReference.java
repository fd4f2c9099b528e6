/*
 * Jackson type token capturing AcResources, so a generic deserializer can recover the full target
 * type at runtime despite erasure.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.AcResources;

public class AcResourcesTypeReference extends TypeReference<AcResources> {
    public AcResourcesTypeReference(AcResourceCollectionDialog.HarvestCallback callback) {
    }
}
