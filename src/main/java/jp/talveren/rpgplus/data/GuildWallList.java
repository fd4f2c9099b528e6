/*
 * Wraps the "posts" array of guild wall posts and hands it out as a separate list.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GuildWallList {

    public GuildWallList() {}

    @JsonProperty("posts")
    public ArrayList<GuildWall> mRawList;

    /**
     * Returns a shallow copy in the same order, so changing the result leaves mRawList untouched.
     * A null mRawList throws NullPointerException.
     */
    public List<GuildWall> toGuildList() {
        List<GuildWall> list = new ArrayList<GuildWall>(mRawList.size());

        for (GuildWall wall : mRawList) {
            list.add(wall);
        }

        return list;
    }
}
