/*
 * Shows a full-screen dialog telling the player how much gold an action needs and how much they
 * hold, both formatted with FormatUtil's local currency formatter. The constructor inflates the
 * layout, wires the close and add-funds buttons through a FilteredOnClickListener built around
 * this dialog, fills both amounts and applies fonts. It then posts a task that enlarges the close
 * button's touch area once layout has run. onClick opens AddFundsActivity for the add-funds button
 * and dismisses the dialog for either button.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.activity.AddFundsActivity;
import jp.talveren.rpgplus.game.font.FontManager;
import jp.talveren.rpgplus.game.util.FormatUtil;
import jp.talveren.rpgplus.ui.widget.FilteredOnClickListener;

public class CCNeedMoreGoldDialog extends Dialog implements View.OnClickListener, FontUser{
    /**
     * Constructed around this dialog; both buttons are registered with this wrapper instead of
     * with the dialog directly.
     */
    private final FilteredOnClickListener clickListener = new FilteredOnClickListener(this);
    /**
     * Kept so onClick can start AddFundsActivity from the context the dialog was opened with.
     */
    private final Context                 context;
    private final static String TAG = CCNeedMoreGoldDialog.class.getSimpleName();

    public CCNeedMoreGoldDialog(final Context activityContext, long goldNeeded, long goldOnHand) {
        super(activityContext, R.style.full_screen_dialog);
        context = activityContext;
        setContentView(R.layout.dialog_need_more_gold);

        findViewById(R.id.close_button).setOnClickListener(clickListener);
        findViewById(R.id.dialog_need_more_gold_add_funds_button).setOnClickListener(clickListener);

        TextView tempView = (TextView)findViewById(R.id.dialog_need_more_gold_amount_needed_text);
        String needed = FormatUtil.formatNumberToLocalCurrency(goldNeeded);
        tempView.setText(needed);

        tempView = (TextView)findViewById(R.id.dialog_need_more_gold_on_hand_text);
        String have = FormatUtil.formatNumberToLocalCurrency(goldOnHand);
        tempView.setText(have);

        applyFontToLayout();

        // Posted to the parent layout so it runs after the first layout pass; before that,
        // getHitRect would report an empty rectangle and the delegate would cover nothing.
        findViewById(R.id.parent_layout).post(new Runnable() {
            @Override
            public void run() {
                Rect parentRect = new Rect();
                ImageButton close = (ImageButton) findViewById(R.id.close_button);
                close.getHitRect(parentRect);
                // getDimension returns pixels as a float, and each compound assignment truncates
                // back to int. For example, a left edge of 10 with a delta of 12.5 becomes
                // (int)(-2.5) = -2.
                parentRect.right += activityContext.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.left -= activityContext.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.top -= activityContext.getResources().getDimension(R.dimen.dialog_close_target_delta);
                parentRect.bottom += activityContext.getResources().getDimension(R.dimen.dialog_close_target_delta);
                // The hit rect is in the parent's coordinates, so the delegate is installed on the
                // parent; setting it replaces any delegate that parent already had.
                TouchDelegate touchDelegate = new TouchDelegate(parentRect, close);
                if (View.class.isInstance(close.getParent())) {
                    ((View) close.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add-funds button opens the purchase screen; the close button falls through to
        // dismiss.
        if (v.getId() == R.id.dialog_need_more_gold_add_funds_button) {
            ServerLog.info(TAG, "start AddFundsActivity from CCNeedMoreGoldDialog");
            Intent intent = new Intent();
            intent.setClass(context, AddFundsActivity.class);
            context.startActivity(intent);
        }
        // Runs for both buttons, including right after AddFundsActivity is started.
        dismiss();
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout.
     */
    @Override
    public void applyFontToLayout() {
        ((TextView)findViewById(R.id.dialog_need_more_gold_title)).setTypeface( FontManager.getRubberFont());
        ((TextView)findViewById(R.id.dialog_need_more_gold_need_amount_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_gold_amount_needed_text)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_gold_on_hand_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_gold_on_hand_text)).setTypeface( FontManager.getVonnesFont());
        ((Button)findViewById(R.id.dialog_need_more_gold_add_funds_button)).setTypeface( FontManager.getAardvarkFont());
    }
}
