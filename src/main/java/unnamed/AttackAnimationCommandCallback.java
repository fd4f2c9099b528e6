/*
 * Command callback for the attack animation activity: the constructor does not keep the activity
 * it is given, and both the success and error handlers are empty, so every response is ignored.
 */
package unnamed;

import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

/**
 * @category CommandProtocol
 */
public class AttackAnimationCommandCallback implements CommandProtocol {

    public AttackAnimationCommandCallback(AttackAnimationActivity attackAnimationActivity) {}

    @Override
    public void onCommandSuccess(CommandResponse res) {
    }

    @Override
    public void onCommandError(CommandResponse res, String code, String message) {
    }
}
