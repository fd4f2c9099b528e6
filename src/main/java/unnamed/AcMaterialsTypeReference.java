/*
 * Jackson type reference that lets a JSON read produce an AcMaterials object.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.json.AcMaterials;

public class AcMaterialsTypeReference extends TypeReference<AcMaterials> {
    public AcMaterialsTypeReference(MaterialCombineDialog.CombineCommandCallback callback) {
    }
}
