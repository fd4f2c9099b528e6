/*
 * Deploy-units command protocol that passes the context, map id and deployed-unit map to its
 * parent and does nothing on success.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import jp.talveren.rpgplus.kingofthehill.command.DeployUnitsCommand;

public class DeployUnitsCallback extends DeployUnitsCommand.DeployUnitsCommandProtocol {

    public DeployUnitsCallback(DeployTracker deployTracker, Context context, int selectedMapId, Map deployedUnits) {
        super(context, selectedMapId, deployedUnits);
    }

    @Override
    public void onSuccess() {
    }
}
