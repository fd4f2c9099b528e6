/*
 * On a click, sends a refill-deploy command for the owner's activity. Once the command reports
 * success, it redraws the totals panel through the owner's view updater and runs the optional
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.kingofthehill.command.RefillDeployCommand;
import jp.talveren.rpgplus.kingofthehill.fragment.selectitems.SelectItemTotalsFragment;

/**
 * Yes on the refill dialog of the totals panel: refills the deploys, then the panel shows them
 * (and the given runnable runs, when there is one).
 */
public class RefillDeployConfirmListener implements View.OnClickListener {

    public final SelectItemTotalsFragment.RefillDeployDialogOnClickListener owner;
    public final Runnable onRefilled;

    public RefillDeployConfirmListener(SelectItemTotalsFragment.RefillDeployDialogOnClickListener owner, Runnable onRefilled) {
        this.owner = owner;
        this.onRefilled = onRefilled;
    }

    @Override
    public void onClick(View v) {
        // Both values are read from the owner at click time and captured for the success callback,
        // which may run after this method has returned.
        final Activity activity = SelectItemTotalsFragment.RefillDeployDialogOnClickListener.getActivity(owner);
        final SelectItemTotalsFragment.SelectItemsViewUpdater viewUpdater =
                SelectItemTotalsFragment.RefillDeployDialogOnClickListener.getViewUpdater(owner);
        new RefillDeployCommand(new WeakReference<>(activity), new RefillDeployCommand.RefillDeployCommandProtocol(activity) {
            // Only onSuccess is overridden here. Other outcomes keep the base protocol's handling
            // and skip both the redraw and onRefilled.
            @Override
            public void onSuccess() {
                viewUpdater.update();
                if (onRefilled != null) {
                    onRefilled.run();
                }
            }
        }).execute();
    }
}
