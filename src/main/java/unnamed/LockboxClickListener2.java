/*
 * Click listener that asks the lockbox use case to reset a lockbox cooldown at the given index,
 * paid in gold. It does nothing when the dialog's context is gone or checkAffordable rejects gold
 * for this index. Otherwise it shows a wait dialog and passes the context reference, the dialog
 * weakly as callback, the event id and the index.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;

/**
 * Pays gold to reset the lockbox cooldown when clicked
 */
public class LockboxClickListener2 implements View.OnClickListener {
    public final LockboxDialog owner;
    private final int index;

    public LockboxClickListener2(LockboxDialog owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Context context = LockboxDialog.getContextRef(owner).get();
        if (context == null) {
            return;
        }
        if (!LockboxDialog.checkAffordable(owner, "gold", index)) {
            return;
        }

        WaitDialog.show(context);
        LockboxDialog.getLockboxUseCase(owner).resetLockboxCooldown(LockboxDialog.getContextRef(owner), new WeakReference<LockboxUseCase.Callback>(owner),
                LockboxDialog.getLockboxEvent(owner).getLockboxEventId(),
                index
        );
    }
}
