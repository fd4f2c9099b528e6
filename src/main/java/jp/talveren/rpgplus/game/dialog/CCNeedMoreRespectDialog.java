/*
 * Shows a full-screen dialog comparing the respect an action needs with the respect the player has
 * earned, formatting both numbers with FormatUtil's currency formatter. The constructor inflates
 * the layout, registers the dialog itself as click listener for the close and explanation buttons,
 * fills the two amounts and applies fonts. It then posts a task that widens the close button's
 * touch area after layout. The explanation button opens a separate themed alert with the
 * alliance-cap title and message and closes this dialog; the close button only closes it.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.util.FormatUtil;

public class CCNeedMoreRespectDialog extends Dialog implements View.OnClickListener, FontUser{
    /**
     * Used by the posted touch-area task, and by the explanation alert for its theme wrapper and
     * strings.
     */
    private final Context context;

    public CCNeedMoreRespectDialog(Context context, long respectNeeded, long respectEarned) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        
        setContentView(R.layout.dialog_need_more_respect);

        // Unlike the gold and money dialogs, clicks come to this dialog directly, with no wrapping
        // listener.
        findViewById(R.id.close_button).setOnClickListener(this);
        findViewById(R.id.dialog_need_more_respect_explanation_button).setOnClickListener(this);

        TextView tempView = (TextView)findViewById(R.id.dialog_need_more_respect_amount_needed_text);
        tempView.setText(FormatUtil.formatNumberToLocalCurrency(respectNeeded));

        tempView = (TextView)findViewById(R.id.dialog_need_more_respect_earned_text);
        tempView.setText(FormatUtil.formatNumberToLocalCurrency(respectEarned));
        
        applyFontToLayout();

        // After layout, the close button's hit rect is expanded by the delta on every side and
        // handed to its parent as a TouchDelegate, so taps just outside the icon still reach the
        // button.
        findViewById(R.id.parent_layout).post(new Runnable() {
            @Override
            public void run() {
                Rect parentRect = new Rect();
                ImageButton close = (ImageButton) findViewById(R.id.close_button);
                close.getHitRect(parentRect);
                parentRect.right += context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.left -= context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.top -= context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.bottom += context.getResources().getDimension(R.dimen.dialog_close_target_delta);
                TouchDelegate touchDelegate = new TouchDelegate(parentRect, close);
                if (View.class.isInstance(close.getParent())) {
                    ((View) close.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_need_more_respect_explanation_button) {
            // Explanation button clicked: show popup
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.CityCollapseDialog));
            // The builder gets a ContextThemeWrapper, so the alert takes the CityCollapseDialog
            // style instead of this dialog's full-screen theme.
            dialogBuilder.setTitle(context.getString(R.string.dialog_need_more_respect_why_is_there_an_alliance_cap_title));
            dialogBuilder.setMessage(context.getString(R.string.dialog_need_more_respect_why_is_there_an_alliance_cap_message));
            // A null listener means OK simply closes the alert.
            dialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok), null);
            dialogBuilder.show();

            // The alert is its own window, so dismissing this dialog right after show leaves the
            // explanation on screen.
            dismiss();
        } else if (v.getId() == R.id.close_button) {
            // Any other view id is ignored, though only these two buttons carry this listener.
            dismiss();
        }
    }

    @Override
    public void applyFontToLayout() {
        ((TextView)findViewById(R.id.dialog_need_more_respect_title)).setTypeface( FontManager.getRubberFont());
        ((TextView)findViewById(R.id.dialog_need_more_respect_need_amount_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_respect_was_earned_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_respect_amount_needed_text)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_respect_earned_text)).setTypeface( FontManager.getVonnesFont());
        ((Button)findViewById(R.id.dialog_need_more_respect_explanation_button)).setTypeface( FontManager.getAardvarkFont());
    }
}
