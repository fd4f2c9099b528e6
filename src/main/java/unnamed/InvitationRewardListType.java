/*
 * Jackson TypeReference capturing the generic type List<InvitationReward>, so Jackson can
 * deserialize JSON arrays into typed reward lists rather than raw maps.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import jp.talveren.rpgplus.referral.activities.ReferralConfirmActivity;
import jp.talveren.rpgplus.referral.command.data.InvitationReward;

public class InvitationRewardListType extends TypeReference<List<InvitationReward>> {
        public InvitationRewardListType(ReferralConfirmActivity.ReferralRewardCallback callback) {
                super();
        }
}
