/*
 * When a dialog is shown, makes its window focusable again and asks the activity's window manager
 * to re-apply the window's layout attributes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

public class DialogWindowShowListener implements DialogInterface.OnShowListener
{

	public final Window window;
	public final Activity activity;

	public DialogWindowShowListener(WaitDialog2.WaitDialogFragment contextIn, Window windowIn, Activity acitivity)
	{
		super();
		this.window = windowIn;
		this.activity = acitivity;
	}

	@Override
	public void onShow(DialogInterface dialog)
	{
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// updateViewLayout throws IllegalArgumentException when the decor view is not attached to
		// that window manager; here the error is only printed.
		try
		{
			windowManager.updateViewLayout(window.getDecorView(), window.getAttributes());
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
	}
}
