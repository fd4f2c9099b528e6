/*
 * Jackson type token that carries PostWallResult as the generic type at runtime.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.PostWallResult;

public final class PostWallResultType extends TypeReference<PostWallResult> {
}
