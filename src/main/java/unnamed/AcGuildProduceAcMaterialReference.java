/*
 * Jackson TypeReference that keeps the AcGuildProduceAcMaterial type at runtime, so a command's
 * JSON response can be read into that class.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;

/**
 * AcGuildProduceAcMaterial type reference for deserializing a command.
 */
public class AcGuildProduceAcMaterialReference extends TypeReference<AcGuildProduceAcMaterial> {
    public AcGuildProduceAcMaterialReference(ProduceAcMaterialCommand.Protocol protocol) {
    }
}
