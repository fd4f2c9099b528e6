package unnamed;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.activity.Booster.BoosterActivity;
import jp.talveren.rpgplus.data.Command;

/**
 * Written for the booster browser (its callers name it): hears the shared booster observable. A booster the
 * status popup marks as bought (isRecurring) is used, one marked for a gold completion (isFirstSeen) has its
 * cooldown stopped, and a timer that runs out (no booster) syncs the list; the browser answers each command.
 */
public class BoosterListObserver implements Observer {

    public final BoosterActivity activity;

    public BoosterListObserver(BoosterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        String method = "sync";
        Object boosterId = null;
        if (data instanceof BoosterResponseItem) {
            BoosterResponseItem booster = (BoosterResponseItem) data;
            method = booster.isRecurring ? "use_bonus" : booster.isFirstSeen ? "stop_cooldown" : "sync";
            boosterId = booster.boosterId;
        }
        new Command(new WeakReference<BoosterActivity>(activity), method, "bonusbooster.bonusbooster",
                boosterId == null ? null : Command.makeParams(boosterId), true, null, activity);
        WaitDialog.show(activity);
    }
}
