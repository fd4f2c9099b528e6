package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.referral.command.data.InvitationReward;

/**
 * Type token for deserializing a list of {@link InvitationReward}.
 */

public class InvitationRewardListType2 extends TypeReference<List<InvitationReward>>{
    /**
     * The argument is ignored. Only the generic supertype matters for type capture.
     */
    public InvitationRewardListType2(InvitationRewardProtocol invitationRewardProtocol){

    }

}
