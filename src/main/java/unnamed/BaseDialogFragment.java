package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

/**
 * Base dialog fragment. To use, subclass this, implement onCreateView, and execute
 * BaseDialogFragment.showDialogSafely(FragmentManager, BaseDialogFragment) when you want to open the dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Fragments are added under the tag "dialog", not under this value.
     */
    public static final String TAG = "sq";
    public ImageButton closeButton;
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Inserts the fragment into the FragmentManager, adding to the back stack.
     *
     * @param fragmentManager from the context from which to insert the fragment
     * @param dialogFragment to insert into the FragmentManager
     */
    public static void showDialog(FragmentManager fragmentManager, BaseDialogFragment dialogFragment) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only one fragment tagged "dialog" is kept. A previous one is removed in the same
        // transaction that adds the new one.
        final Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        // Adding to the back stack lets Back remove the dialog.
        ft.addToBackStack(null);

        // show(FragmentManager, String) is overridden to throw; the transaction form adds the
        // fragment and keeps the back stack id from commit, so a later dismiss pops exactly this
        // entry.
        dialogFragment.show(ft, "dialog");
    }

    /**
     * Like showDialog, but ignores an IllegalStateException.
     *
     * @param fragmentManager from which to insert the fragment
     * @param dialogFragment to insert into the FragmentManager
     */
    public static void showDialogSafely(FragmentManager fragmentManager, BaseDialogFragment dialogFragment) {
        // commit throws IllegalStateException once the host has saved its state. The dialog is
        // then simply not shown.
        try {
            showDialog(fragmentManager, dialogFragment);
        } catch(IllegalStateException e) {
            e.getMessage();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ResourceIds.getStyle("Dialog_NoTitle"));
    }

    public BaseDialogFragment() {
    }

    /**
     * Pops the whole back stack of the activity.
     */
    public void dismissFromBackStack() {
        // Pops every back stack entry, including ones that do not belong to this dialog.
        this.getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The listener runs before the internal dismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        // Skipped once the view is destroyed. Otherwise dismissal is allowed to lose state.
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        closeButton = (ImageButton) view.findViewById(ResourceIds.getId("close_button"));
        if (closeButton != null) {
            closeButton.setOnClickListener(new DismissClickListener13(this));
            // Applies the stored cancelable state now that the close button exists.
            updateCancelable(isCancelable());
        }
    }

    /**
     * When false, the dialog cannot be cancelled, and the close button is disabled and GONE.
     */
    public void updateCancelable(boolean canceled) {
        // Also applies the state to the dialog when it exists.
        setCancelable(canceled);

        int showClose = canceled ? View.VISIBLE : View.GONE;

        if (closeButton != null) {
            closeButton.setEnabled(canceled);
            closeButton.setVisibility(showClose);
        }
    }

    @Deprecated
    @Override
    public void show(final FragmentManager manager, final String tag) {
        // Always throws, so showDialog or showDialogSafely is the only way to open these dialogs.
        throw new RuntimeException("Do not call show() directly, use BaseDialogFragment.showDialog() instead.");
    }
}
