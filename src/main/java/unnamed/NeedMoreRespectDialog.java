/*
 * Dialog showing the respect required next to the respect held, with a close button and a button
 * that opens an explanatory alert. The constructor builds the layout, formats both amounts,
 * applies fonts and posts a task to the parent layout. onClick handles both buttons, and each
 * window focus change schedules a layout task 75 ms later. The context is held only weakly, so the
 * alert is skipped once the context is gone.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.FontUser;

public class NeedMoreRespectDialog extends ImmersiveDialog implements View.OnClickListener, FontUser {

    /**
     * Weak, so the dialog does not keep the context reachable; getContextRef exposes the same
     * reference to other classes.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Use {@link NeedMoreRespectDialog#show()} after constructing the class to pop up the dialog.
     */
    public NeedMoreRespectDialog(Context context, long totalRespectRequired, long respectInHand) {
        super(context, R.style.Theme_Translucent_Dim);

        contextRef = new WeakReference<>(context);

        setContentView(R.layout.need_more_respect_dialog);

        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        findViewById(R.id.close_button).setOnClickListener(this);

        findViewById(R.id.get_more_respect_button).setOnClickListener(this);

        // the respect required
        TextView totalRespectRequiredTV = (TextView) findViewById(R.id.need_more_respect_dialog_required_needed_respect_tv);
        totalRespectRequiredTV.setText(NumberFormatter.format(totalRespectRequired));

        // the amount you have on hand at the moment
        TextView respectInHandCurrentTV = (TextView) findViewById(R.id.need_more_respect_dialog_current_respect_on_hand_tv);
        respectInHandCurrentTV.setText(NumberFormatter.format(respectInHand));

        applyFontToLayout();

        final NeedMoreRespectDialog thisDialogToPass = this;
        View parentView = findViewById(R.id.parent_layout);
        // The task runs later from the view's message queue, after the constructor has returned,
        // instead of during construction.
        parentView.post(new CloseButtonTouchArea2(thisDialogToPass, context));
    }

    public static WeakReference<Context> getContextRef(NeedMoreRespectDialog dialog) {
        return dialog.contextRef;
    }


    @Override
    public void applyFontToLayout() {
        // Title Text
        TextView textViewTitle = (TextView) findViewById(R.id.need_more_respect_title_textview);
        textViewTitle.setTypeface(FontLibrary.rubberFont);

        // labels for respect amounts
        ((TextView) findViewById(R.id.need_more_respect_dialog_required_respect_tv)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findViewById(R.id.need_more_respect_dialog_current_respect_tv)).setTypeface(FontLibrary.vonnesFont);

        // respect amounts needed
        ((TextView) findViewById(R.id.need_more_respect_dialog_required_needed_respect_tv)).setTypeface(FontLibrary.vonnesFont);
        ((TextView) findViewById(R.id.need_more_respect_dialog_current_respect_on_hand_tv)).setTypeface(FontLibrary.vonnesFont);

        // bottom button(s)
        ((TextView) findViewById(R.id.get_more_respect_button)).setTypeface(FontLibrary.aardvarkFont);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.get_more_respect_button) {

            // If the context has been collected, no alert appears but the dialog is still
            // dismissed below.
            Context context = contextRef.get();
            if (context != null) {
                // The theme wrapper styles the alert while its strings come from the application
                // context; the OK button has a null listener, so it only closes the alert.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Translucent_Alert));
                builder.setTitle(RPGPlusApplication.appContext.getString(R.string.about_valor_text));
                builder.setMessage(RPGPlusApplication.appContext.getString(R.string.about_valor_detail_text));
                builder.setPositiveButton(RPGPlusApplication.appContext.getResources().getString(R.string.ok), null);
                builder.show();
            }

            // The alert is a separate dialog, so dismissing this one right after showing it leaves
            // the alert on screen.
            dismiss();
        }

        if (id == R.id.close_button) {
            dismiss();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        double delayInMillis = 75;

        // The handler is bound to the thread delivering the focus change; the task runs 75 ms
        // later on both gaining and losing focus, so repeated focus changes queue repeated tasks.
        Handler handler = new Handler();

        Runnable layoutTask = new NeedMoreRespectLayoutTask(this);

        handler.postDelayed(layoutTask, (long) delayInMillis);
    }
}
