/*
 * Passes the MafiaAcceptResult type to Jackson so the generic type survives to runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.MafiaAcceptResult;

public final class MafiaAcceptResultType2 extends TypeReference<MafiaAcceptResult> {}
