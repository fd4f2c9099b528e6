/*
 * Binds three JSON keys: a list of popup names, an int, and a list of integer ids read from
 * mystery_group_items.
 */
package com.lorsarix.crimecity.datamodel;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class CCStartupPopups {
    @JsonProperty("popup_names")
    public ArrayList<String> mPopupNames;

    @JsonProperty("limited_edition_items")
    public int mLimitedEditionItems;

    @JsonProperty("mystery_group_items")
    public ArrayList<Integer> mCratePopupIds;

}
