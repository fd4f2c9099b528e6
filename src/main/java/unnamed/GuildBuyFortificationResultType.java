/*
 * Captures the generic type GuildBuyFortificationResult so Jackson can deserialize JSON into it.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.GuildBuyFortificationResult;

public final class GuildBuyFortificationResultType extends TypeReference<GuildBuyFortificationResult> {
}
