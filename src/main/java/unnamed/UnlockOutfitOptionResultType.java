package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.UnlockOutfitOptionResult;

/**
 * Type reference for deserializing an UnlockOutfitOptionResult from a json response
 */
public final class UnlockOutfitOptionResultType extends TypeReference<UnlockOutfitOptionResult> {}
