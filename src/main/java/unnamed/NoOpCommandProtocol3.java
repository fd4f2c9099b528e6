/*
 * A command protocol that ignores both outcomes: success and error responses are received and
 * dropped.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class NoOpCommandProtocol3 implements CommandProtocol {
    public NoOpCommandProtocol3(ItemBuyPopupListener itemBuyPopupListener) {
        
    }
    
    @Override
    public void onCommandSuccess(CommandResponse c) {
        
    }

    @Override
    public void onCommandError(CommandResponse c, String title, String error) {
        
    }
}
