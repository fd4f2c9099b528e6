package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.LoginResult;

/**
 * TypeReference for deserializing the login result object with jackson.  The purpose of
 * this class is to get stored generic type information that is otherwise erased at runtime.
 */
public final class LoginResultTypeReference extends TypeReference<LoginResult> {
}
