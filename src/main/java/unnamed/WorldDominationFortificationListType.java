/*
 * A Jackson TypeReference subclass that keeps the generic type
 * ArrayList<WorldDominationGVGWarFortification>, so JSON can be read into a typed list.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.WorldDominationGVGWarFortification;

public class WorldDominationFortificationListType extends TypeReference<ArrayList<WorldDominationGVGWarFortification>> {
    public WorldDominationFortificationListType(GvgWarDetailsProtocol parser) {
    }
}
