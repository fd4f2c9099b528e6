/*
 * Common fields of an Hr action entry, bound to JSON keys through Jackson annotations; subclasses
 * supply the title and description text from Android resources.
 */
package jp.talveren.rpgplus.common.model;

import android.content.res.Resources;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class HrAction {
    @JsonProperty("player_id")
    public String playerId;
    @JsonProperty("username")
    public String username;
    @JsonProperty("level")
    public int level;
    @JsonProperty("image_base_cache_key")
    public String imageBaseCacheKey;
    @JsonProperty("elapsed_seconds")
    public int elapsedSeconds;
    @JsonProperty("get_point")
    public long getPoint;
    @JsonProperty("last_update_time")
    public String lastUpdateTime;

    /**
     * Returned as Spanned so that a subclass can supply styled text, such as HTML rendered from a
     * resource.
     */
    public abstract Spanned getTitle(Resources resources);
    public abstract String getDescription(Resources resources);
}
