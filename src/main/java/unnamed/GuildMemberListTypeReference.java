/*
 * Jackson type token for ArrayList<GuildMember>; the protocol argument is accepted but not stored.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

import jp.talveren.rpgplus.data.GuildMember;

public class GuildMemberListTypeReference extends TypeReference<ArrayList<GuildMember>> {
    public GuildMemberListTypeReference(GvgWarDetailsProtocol protocol) {
        super();
    }
}
