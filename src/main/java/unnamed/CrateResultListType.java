/*
 * Jackson type token for ArrayList<CrateResult> that keeps the element type for deserialization;
 * the constructor ignores its argument.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.CrateResult;

public class CrateResultListType extends TypeReference<ArrayList<CrateResult>> {
    public CrateResultListType(MysteryCratePurchase purchase) {
    }
}
