package jp.talveren.rpgplus.kingofthehill.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * The player's deploy state in the king of the hill event, as sent by the server: how many deploys
 * were left when they were last counted, and when.
 */
public class Player {

    @JsonProperty("prev_deploy_date")
    public Date previousDeployDate;

    @JsonProperty("prev_deploy_value")
    public int previousDeployValue;

    @JsonProperty("max_num_deploy")
    public int maxNumberOfDeploys;

}
