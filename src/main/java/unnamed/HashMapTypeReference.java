package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

/**
 * Jackson type reference for reading a JSON object into a HashMap.
 */
public final class HashMapTypeReference extends TypeReference<HashMap<String, Object>> {
    
}
