/*
 * Ends the fragment's host activity when the exit button is clicked. It hands back the activity's
 * own launch intent, with a type extra added, as the activity result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Listens to the activity exit button in AccountTransferRewardFragment.
 */
public class ActivityExitClickListener implements View.OnClickListener {
    public final AccountTransferRewardFragment fragment;

    public ActivityExitClickListener(AccountTransferRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // End activity
        Activity instance = fragment.getActivity();
        // The result reuses the intent the activity was started with, so any extras it already
        // carried go back to the caller along with the added type.
        Intent resultIntent = instance.getIntent();
        resultIntent.putExtra("jp.talveren.rpgplus.extras.type", 25);
        instance.setResult(1005, resultIntent);
        instance.finish();
    }
}
