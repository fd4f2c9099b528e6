/*
 * Shows a full-screen dialog comparing the money an action needs with the cash the player holds,
 * both formatted as local currency. The constructor inflates the layout, routes the close and
 * add-funds buttons through a FilteredOnClickListener wrapping this dialog, fills the two amounts
 * and applies fonts. It also posts a task that widens the close button's touch area after layout.
 * Each window focus change schedules a resize of the two amount texts. onClick opens
 * AddFundsActivity for the add-funds button and dismisses the dialog for both buttons.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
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

public class CCNeedMoreMoneyDialog extends Dialog implements View.OnClickListener, FontUser {
   
    private final FilteredOnClickListener clickListener = new FilteredOnClickListener(this);
    /**
     * Package-private. Used by onClick to start AddFundsActivity, and by the posted runnables to
     * read dimension resources.
     */
    final Context context;

    private final static String TAG = CCNeedMoreMoneyDialog.class.getSimpleName();
    
    /**
     * @param context The context from which the dialog was launched.
     * @param moneyNeeded The amount of money required.
     * @param cashOnHand The amount of cash the player has.
     */
    public CCNeedMoreMoneyDialog(Context context, long moneyNeeded, long cashOnHand) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        
        setContentView(R.layout.dialog_need_more_money);

        findViewById(R.id.close_button).setOnClickListener(clickListener);
        findViewById(R.id.dialog_need_more_money_add_funds_button).setOnClickListener(clickListener);

        TextView tempView = (TextView)findViewById(R.id.dialog_need_more_money_amount_needed_text);
        tempView.setText(FormatUtil.formatNumberToLocalCurrency(moneyNeeded));

        tempView = (TextView)findViewById(R.id.dialog_need_more_money_on_hand_text);
        tempView.setText(FormatUtil.formatNumberToLocalCurrency(cashOnHand));
        
        applyFontToLayout();

        // Runs after layout so the close button's hit rect holds real coordinates. The rect is
        // grown by the delta on all four sides, truncating to int each time. The delegate goes on
        // the button's parent, whose coordinate space the hit rect uses.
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
        // Only the add-funds id starts AddFundsActivity; the close button goes straight to
        // dismiss.
        if (v.getId() == R.id.dialog_need_more_money_add_funds_button) {
            ServerLog.info(TAG, "start AddFundsActivity from CCNeedMoreMoneyDialog");
            // An explicit intent built from the dialog's stored context and the target activity
            // class.
            Intent i = new Intent(context, AddFundsActivity.class);
            context.startActivity(i);
        }
        dismiss();        
    }

    @Override
    public void applyFontToLayout() {
        ((TextView)findViewById(R.id.dialog_need_more_money_title)).setTypeface( FontManager.getRubberFont());
        ((TextView)findViewById(R.id.dialog_need_more_money_need_amount_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_money_amount_needed_text)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_money_on_hand_label)).setTypeface( FontManager.getVonnesFont());
        ((TextView)findViewById(R.id.dialog_need_more_money_on_hand_text)).setTypeface( FontManager.getVonnesFont());
        ((Button)findViewById(R.id.dialog_need_more_money_add_funds_button)).setTypeface( FontManager.getAardvarkFont());
    }

    /**
     * Called both when focus is gained and when it is lost, so every change posts another scaling
     * pass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // The Handler is bound to the looper of the thread running this callback, and the runnable
        // runs on that thread 75 ms later.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // Each amount text is given the text_medium and text_smallest sizes, converted
                // from float pixels to int by truncation, as the two sizes for
                // FormatUtil.scaleTextInView.
                FormatUtil.scaleTextInView((TextView)findViewById(R.id.dialog_need_more_money_amount_needed_text), (int)context.getResources().getDimension(R.dimen.text_medium), (int)context.getResources().getDimension(R.dimen.text_smallest));
                FormatUtil.scaleTextInView((TextView)findViewById(R.id.dialog_need_more_money_on_hand_text), (int)context.getResources().getDimension(R.dimen.text_medium), (int)context.getResources().getDimension(R.dimen.text_smallest));
            }
        },75);
    }
}
