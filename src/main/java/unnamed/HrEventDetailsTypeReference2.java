/*
 * Subclassing Jackson's TypeReference records HrEventDetailsControllerResponse as the generic type
 * Jackson reads to pick the deserialization target.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;

public class HrEventDetailsTypeReference2 extends TypeReference<HrEventDetailsControllerResponse>
{
    public HrEventDetailsTypeReference2(HrStoreConfirmDialog.HrConfirmCommandProtocol owner) {
        super();
    }
}
