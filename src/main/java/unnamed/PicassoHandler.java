/*
 * Dispatches three message codes on its looper: 3 carries one action, 13 a list of actions and 8 a
 * list of hunters, each handed back to its owner. Any other code throws AssertionError, so senders
 * may post only these three.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.squareup.picasso.Action;
import com.squareup.picasso.Picasso;

import java.util.List;

/** Handles cancel, batch-resume and hunter-complete messages on the given looper. */
public final class PicassoHandler extends Handler {

    public PicassoHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            // cancel a single action whose target was collected
            case 3:
                Action cancelledAction = (Action) msg.obj;
                // The log line is written only when the flag read through e() is set; the call
                // below runs either way.
                if (cancelledAction.e().p) {
                    Logger2.log("Main", "canceled", cancelledAction.b.b(),
                            "target got garbage collected");
                }
                Picasso.a(cancelledAction.a, cancelledAction.i());
                break;
            // resume a batch of actions
            case 13:
                List<Action> batch = (List<com.squareup.picasso.Action>) msg.obj;
                // The size is read once and the list is walked by index in order, so actions are
                // handed over in list order.
                for (int i = 0, n = batch.size(); i < n; i++) {
                    Action action = batch.get(i);
                    action.a.b(action);
                }
                break;
            // complete a batch of hunters
            case 8:
                // The List cast is checked only against the raw List type, so a list holding the
                // wrong element type fails only when an element is read below.
                List<ImageHunter> batch2 = (List<ImageHunter>) msg.obj;
                for (int i = 0, n = batch2.size(); i < n; i++) {
                    ImageHunter hunter = batch2.get(i);
                    hunter.owner.a(hunter);
                }
                break;
            default:
                throw new AssertionError("Unknown handler message received: " + msg.what);
        }
    }
}
