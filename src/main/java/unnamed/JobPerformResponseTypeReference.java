/*
 * Jackson type token for deserializing JSON into a JobPerformResponse.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;

import jp.talveren.rpgplus.data.JobPerformResponse;

public final class JobPerformResponseTypeReference extends TypeReference<JobPerformResponse> {
}
