package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * {@code JobPerformResponse} contains the response information from the
 * game server after completing the job perform request.
 */
public class JobPerformResponse {
    @JsonProperty("result")
    public JobPerformResult mJobPerformResult;
    /**
     * Outer success flag; the result carries its own success field as well.
     */
    @JsonProperty("success")
    public boolean mSuccess;
}
