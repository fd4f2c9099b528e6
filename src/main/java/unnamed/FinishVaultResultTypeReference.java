/*
 * Jackson type token carrying FinishVaultResult as its generic type.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.FinishVaultResult;

public final class FinishVaultResultTypeReference extends TypeReference<FinishVaultResult> {
}
