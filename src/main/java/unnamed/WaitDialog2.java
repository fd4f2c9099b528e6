/*
 * Tracks one wait dialog at a time in the static activeDialog, with an optional WaitDialogTimer
 * that is started when a dialog is requested and stopped on dismissal. show5 dismisses whatever is
 * active, shows a new WaitDialogFragment and reports whether the show call went through. dismiss
 * clears activeDialog even when the dismissal throws. WaitDialogFragment builds an untitled themed
 * dialog and can apply immersive system UI flags, and its static showOrDismiss either shows
 * another dialog class or dismisses the wait dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import jp.talveren.uilib.utils.WaitDialogTimer;

import net.gree.uilib.R;

public class WaitDialog2 {
    private static final Map<FragmentManager, WaitDialogFragment> activeDialogsByManager = new HashMap<FragmentManager, WaitDialogFragment>();
    /**
     * volatile, so a reference written on one thread is seen by others; show5 sets it and dismiss
     * clears it.
     */
    public static volatile WaitDialogFragment activeDialog;

    public static WaitDialogTimer timer;

    public static final String tag = WaitDialog2.class.getSimpleName();
    /**
     * When true, the fragment's onCreateView on KitKat and later hides the status and navigation
     * bars.
     */
    public static boolean immersiveMode = true;

    /**
     * The previous timer is stopped before being replaced so that it does not keep running
     * unreferenced.
     */
    public static void setTimer(WaitDialogTimer timer) {
        if (WaitDialog2.timer != null) {
            WaitDialog2.timer.stop();
        }
        WaitDialog2.timer = timer;
    }

    /**
     * Returns true only when the fragment was handed to the fragment manager without an exception.
     */
    public static boolean show5(Context activityContext) {

		WaitDialogFragment waitDialogFragment = new WaitDialogFragment();
        waitDialogFragment.showDialog = false;
        waitDialogFragment.dialogClass = null;

		boolean wasShown = false;
		// With no context, no dialog is shown and false is returned, though the timer is still
		// started.
		if (activityContext == null) {
			if (timer != null) {
				timer.start();
			}
			String logTag = tag;
		} else {
			// Dismiss any currently active dialog.
			dismiss();
			if (timer != null) {
				timer.start();
			}

			try {
				// Set before show so that a show which throws can be rolled back in the catch.
				activeDialog = waitDialogFragment;

				// The context must be a FragmentActivity. Any other type throws
				// ClassCastException, which is caught below, leaving activeDialog null and a false
				// result.
				FragmentManager manager = ((FragmentActivity) activityContext).getSupportFragmentManager();
				waitDialogFragment.show(manager, waitDialogFragment.getClass().getSimpleName());
				wasShown = true;
			} catch (Throwable t) {
				activeDialog = null;
			}
		}
		return wasShown;
	}

    public static void dismiss() {
        if (activeDialog != null) {
            if (timer != null) {
                timer.stop();
            }

            try {
                activeDialog.dismiss();
            } catch (Throwable t) {
            } finally {
                // Cleared in finally, so even a failed dismissal leaves no active dialog for the
                // next show5.
                activeDialog = null;
            }
        }
    }

    public static class WaitDialogFragment extends DialogFragment {

        public boolean showDialog;
        public Class<? extends DialogFragment> dialogClass;

        public WaitDialogFragment() {
            showDialog = false;
            dialogClass = null;
        }

        /**
         * If showDialog is true and there is a dialogClass, a new dialog of that class is created and shown.
         * If showDialog is false, the WaitDialog (if there is one) is dismissed.
         */
        public static void showOrDismiss(WaitDialogFragment waitDialog) {
            if (waitDialog.showDialog) {
                if (waitDialog.dialogClass != null) {
                    DialogFragment d;
                    try {
                        // newInstance needs an accessible no-argument constructor; any exception
                        // it or show throws is caught below.
                        d = (DialogFragment) waitDialog.dialogClass.newInstance();
                        d.show(waitDialog.getActivity().getSupportFragmentManager(), waitDialog.dialogClass.getSimpleName());
                    } catch (Exception e) {
                        String logTag = WaitDialog2.tag;
                    }
                }
            } else {
                // Not showing a new dialog (just dismiss the Wait dialog)
                WaitDialog2.dismiss();
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            int style = DialogFragment.STYLE_NO_TITLE;
            // No title area, drawn with WaitDialogTheme.
            setStyle(style, R.style.WaitDialogTheme);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity(), getTheme());
            dialog.setOnKeyListener(new DialogKeyListener(this));
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.wait_dialog, container, false);

            // Limited to API 19 (KITKAT) and later, where SYSTEM_UI_FLAG_IMMERSIVE_STICKY is
            // available.
            if (WaitDialog2.immersiveMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final Dialog dialog = getDialog();
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }

                if (dialog != null && activity != null) {
                    final Window window = dialog.getWindow();
                    if (window != null) {
                        // The dialog's window has its own decor view, so it is made non-focusable
                        // and given the same six flags as the activity.
                        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

                        //noinspection AndroidLintNewApi
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                        // The show listener receives this fragment, the dialog window and the
                        // activity.
                        dialog.setOnShowListener(new DialogWindowShowListener(this, window, activity));
                    }
                }
            }

            return v;
		}
	}
}
