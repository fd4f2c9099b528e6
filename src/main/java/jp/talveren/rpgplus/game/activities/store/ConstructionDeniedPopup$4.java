package jp.talveren.rpgplus.game.activities.store;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.controller.popup.BuildingSpendConfirmationDialog;
import jp.talveren.rpgplus.game.dialog.CCNeedMoreGoldDialog;

/**
 * Finish-now button. With enough gold it asks for confirmation and sends "construct_instantly"
 * through the popup's protocol. Otherwise it shows the need-more-gold dialog.
 */
class ConstructionDeniedPopup$4
implements View.OnClickListener {
    final ConstructionDeniedPopup popup;
    final CommandProtocol protocol;
    final Activity activity;
    
    ConstructionDeniedPopup$4(final ConstructionDeniedPopup popup, final CommandProtocol protocol, final Activity activity) {
        this.popup = popup;
        this.protocol = protocol;
        this.activity = activity;
    }
    
    @Override
    public void onClick(final View v) {
        final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;
        // Gold equal to the cost is enough. The cost is read fresh each time because it falls as
        // construction time runs out.
        if (player.getGold() >= this.popup.getInstantConstructionGoldCost()) {
            new BuildingSpendConfirmationDialog(this.popup.getContext(), this.popup.getInstantConstructionGoldCost(), this.popup.mapPlayerBuilding.mObjectId, "construct_instantly", this.protocol).show();
        }
        else {
            new CCNeedMoreGoldDialog(this.activity, this.popup.getInstantConstructionGoldCost(), player.getGold()).show();
        }
    }
}
