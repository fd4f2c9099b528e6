/*
 * Holds a war map's id, display name and image name, as bound from JSON by Jackson.
 */
package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MapArea {

    @JsonProperty("id")
    public Integer id;

    @JsonProperty("image_name")
    public String imageName;

    @JsonProperty("name")
    public String name;
}
