/*
 * Jackson type reference for deserializing a response into a MafiaAcceptResult.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.MafiaAcceptResult;

public final class MafiaAcceptResultType extends TypeReference<MafiaAcceptResult> {
}
