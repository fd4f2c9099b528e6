package jp.talveren.rpgplus.common.model.json;

import java.io.Serializable;

/**
 * The command center's "building_info": the base building's level, upgrade, resources and
 * materials, which the command center screens read.
 */
public class AcCommandCenter extends AcBaseBuilding implements Serializable {

    public AcCommandCenter() {
    }
}
