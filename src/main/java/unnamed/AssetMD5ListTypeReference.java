/*
 * Captures the generic type ArrayList of AssetMD5 for Jackson deserialization; the constructor
 * argument is ignored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.AssetMD5;

public class AssetMD5ListTypeReference extends TypeReference<ArrayList<AssetMD5>> {

    public AssetMD5ListTypeReference(PlayerSyncProtocol pPlayerSyncProtocol) {
    }
}
