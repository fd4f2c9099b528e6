/*
 * Jackson type token that carries GuildBuyFortificationResult as the generic target type for
 * deserialization.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildBuyFortificationResult;

public final class GuildBuyFortificationResultType2 extends TypeReference<GuildBuyFortificationResult> {
}
