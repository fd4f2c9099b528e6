/*
 * Wraps a page number as a serializable request parameter whose toString produces its JSON form.
 */
package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import unnamed.CommonUtils;

public class GuildLoadListParam implements Serializable {

    public static final long serialVersionUID = 8894205220019506110L;

    @JsonProperty("page")
    public int mPage = 0;

    public GuildLoadListParam(int pPage) {
        mPage = pPage;
    }

    /**
     * Construct the JSON for this param
     *
     * @return a JSON representation of the param
     */
    @Override
    public String toString() {
        // Writes the page as a bare number rather than a quoted string: page 2 gives {"page":2}.
        StringBuilder lStringBuilder =
                CommonUtils.newStringBuilder("{\"page\":");
        return CommonUtils.concatIntSuffix(
                lStringBuilder.toString(),
                mPage,
                "}"
        );
    }
}
