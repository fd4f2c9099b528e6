/*
 * Holds the vip_list array and maps it to RGVip models.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.RGVip;

public class VipListResponse {
    @JsonProperty("vip_list")
    public ArrayList<VipListMember> mVipMembers;

    public List<RGVip> toVipList(){
        // Each member maps to one RGVip, in the same order; the capacity is preset to the member
        // count.
        List<RGVip> results = new ArrayList<>(mVipMembers.size());
        for (VipListMember vipListMember : mVipMembers) {
            results.add(RGVip.fromVipList(vipListMember));
        }
        return results;
    }
}
