package jp.talveren.rpgplus.kingofthehill.fragment.selectitems;

import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.dialog.GenericYesNoDialog;
import jp.talveren.rpgplus.kingofthehill.activity.SelectItemsActivity;

import unnamed.RefillDeployConfirmListener;

public class SelectItemTotalsFragment$RefillDeployDialogOnClickListener implements View.OnClickListener {
    private final SelectItemsActivity activity;
    private final SelectItemTotalsFragment$SelectItemsViewUpdater viewUpdater;

    /**
     * Static accessors let code holding only this listener, such as the confirm listener built in
     * onClick, reach its activity and updater.
     */
    public static SelectItemsActivity getActivity(SelectItemTotalsFragment$RefillDeployDialogOnClickListener listener) {
        return listener.activity;
    }

    public static SelectItemTotalsFragment$SelectItemsViewUpdater getViewUpdater(SelectItemTotalsFragment$RefillDeployDialogOnClickListener listener) {
        return listener.viewUpdater;
    }

    public SelectItemTotalsFragment$RefillDeployDialogOnClickListener(SelectItemsActivity activity,
                                             SelectItemTotalsFragment$SelectItemsViewUpdater viewUpdater) {
        this.activity = activity;
        this.viewUpdater = viewUpdater;
    }

    @Override
    public void onClick(View v) {
        int titleId = R.string.KOTH_REFILL_DEPLOYMENTS_DIALOG_TITLE;
        int msgId = R.string.KOTH_REFILL_DEPLOYMENTS_DIALOG_MESSAGE;
        // Only the confirm action gets a listener; the last listener argument is null.
        GenericYesNoDialog genericYesNoDialog = new GenericYesNoDialog(activity, titleId, msgId,
                new RefillDeployConfirmListener(this, null),
                null);
        genericYesNoDialog.show();
    }
}
