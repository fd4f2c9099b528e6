package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.common.hateandrevenge.status.HateAndRevengeStatusUseCase;
import jp.talveren.rpgplus.common.model.HrEventDetailsControllerResponse;

/**
 * A TypeReference for jsonification of the Hate and Revenge Event Details endpoint content
 */
public class HrEventDetailsTypeReference extends TypeReference<HrEventDetailsControllerResponse> {
    public HrEventDetailsTypeReference(HateAndRevengeStatusUseCase.EventDetailsCommandProtocol eventDetailsCommandProtocol) {

    }
}
