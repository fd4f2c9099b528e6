/*
 * A CCAvatar built from an outfit and a completion callback, with CCAvatar's two trailing
 * constructor flags fixed to false and true.
 */
package jp.talveren.rpgplus.game.avatar.renderer;

import jp.talveren.rpgplus.game.model.CCAvatar;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.util.WorkDoneCallback;

public class CustomAvatar extends CCAvatar {
    public CustomAvatar(LocalPlayerOutfit outfit, WorkDoneCallback callback) {
        super(outfit,callback,false,true);
    }
}
