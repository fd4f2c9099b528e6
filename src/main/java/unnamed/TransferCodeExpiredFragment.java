/*
 * onCreateView inflates the expired-code layout and hooks its yes button to an
 * ActionClickListener5 holding this fragment. The static closeDialog dismisses a given fragment
 * from the back stack.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog fragment telling the user that the account transfer code has expired
 */
public class TransferCodeExpiredFragment extends BaseDialogFragment {
    public static void closeDialog(TransferCodeExpiredFragment fragment) {
        fragment.dismissFromBackStack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View parent = inflater.inflate(ResourceIds.getLayout("account_transfer_code_expired"), container, false);

        View submitButton = parent.findViewById(ResourceIds.getId("account_transfer_button_yes"));
        submitButton.setOnClickListener(new ActionClickListener5(this));

        return parent;
    }
}
