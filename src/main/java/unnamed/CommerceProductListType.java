package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.CommerceProduct;

/**
 * Type used to deserialize a list of commerce products
 */
public class CommerceProductListType extends TypeReference<ArrayList<CommerceProduct>> {
    /**
     * The request argument is ignored. A bare instance is enough to carry the generic list type.
     */
    public CommerceProductListType(Object request) {}
}
