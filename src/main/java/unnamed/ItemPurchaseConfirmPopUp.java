/*
 * Purchase confirmation pop-up whose confirm action passes the stored anchor view, game state and
 * resources to the click listener's buyPackage.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.rpgplus.game.controller.popup.PurchaseConfirmationPopUp;

/**
 * pop up for confirmation.
 */
public class ItemPurchaseConfirmPopUp extends PurchaseConfirmationPopUp {
    public final PurchaseBattleHealthDialog.PurchaseClickListener handler;
    public final GameDataManager gameState;
    public final AllianceArmyModel resources;
    public final View anchorView;

    /**
     * Only title and body reach the base pop-up; the other arguments are kept for onConfirm.
     */
    public ItemPurchaseConfirmPopUp(PurchaseBattleHealthDialog.PurchaseClickListener handler, Context context, String title, String body,
            View anchorView, GameDataManager gameState, AllianceArmyModel resources) {
        super(context, title, body);
        this.handler = handler;
        this.anchorView = anchorView;
        this.gameState = gameState;
        this.resources = resources;
    }
    
    
    @Override
    public void onConfirm() {
        handler.buyPackage(anchorView, gameState, resources);
    }

}
