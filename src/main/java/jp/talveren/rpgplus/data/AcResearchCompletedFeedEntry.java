/*
 * A news feed entry for a completed research. Its body formats the research level and the
 * metascore, its image comes from the base cache key, and its title is the research name.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import unnamed.ImagePaths;
import unnamed.ResourceIds;

public class AcResearchCompletedFeedEntry extends AcFeed {

    @JsonProperty("metascore")
    public long metascore;
    @JsonProperty("research_name")
    public String researchName;
    @JsonProperty("base_cache_key")
    public String baseCacheKey;
    @JsonProperty("research_level")
    public int researchLevel;

    @Override
    public String getBody() {
        return mResources.getString(ResourceIds.getString("ac_newsfeed_research_completed_body"), researchLevel, metascore);
    }

    @Override
    public String getImagePath() {
        // The image path is built from the base cache key received in the JSON.
        return ImagePaths.storeItemPath(baseCacheKey);
    }

    @Override
    public String getTitle() {
        // Returns the name with no fallback, so a missing research_name gives a null title.
        return researchName;
    }
}
