/*
 * Jackson TypeReference that fixes MafiaMobResult as the target type when deserializing.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.MafiaMobResult;

public final class MafiaMobResultType extends TypeReference<MafiaMobResult> {
}
