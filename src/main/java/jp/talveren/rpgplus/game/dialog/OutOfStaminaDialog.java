/*
 * Shows an out-of-stamina dialog that buys commerce product 3000 with gold, built like the energy
 * dialog but with extra handling for an owning AttackAnimationActivity. Cancelling, closing, and
 * either command result all dismiss the dialog and, when the owner is an AttackAnimationActivity,
 * finish that activity too. Both the price text and the buy flow skip their work when the
 * product's CommerceProduct is null. A buy tap either shows a WaitDialog and creates a
 * buy_commerce_product command with this dialog as its callback, or opens CCNeedMoreGoldDialog
 * when gold falls short.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.game.CCActivePlayer;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.model.LocalCommerceProduct;
import unnamed.WaitDialog;

public class OutOfStaminaDialog extends Dialog implements CommandProtocol {

    /**
     * Held so the listeners and command callbacks can show the wait, gold and error dialogs and
     * can finish an AttackAnimationActivity owner.
     */
    final Activity           ownerActivity;
    private final Button     buyButton;

    public OutOfStaminaDialog(Activity activity) {
        super(activity, R.style.StyledDialog);
        ownerActivity = activity;

        setContentView(R.layout.out_of_stamina_dialog);
        // On cancel, for example with the back key, the dialog is dismissed, an
        // AttackAnimationActivity owner is finished, and any WaitDialog is closed.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();

                if (ownerActivity instanceof AttackAnimationActivity) {
                    ownerActivity.finish();
                }
                WaitDialog.close();
            }

        });

        ((TextView) findViewById(R.id.general_dialog_title)).setText(R.string.general_out_of_stamina_dialog_title);
        ((ImageView) findViewById(R.id.general_dialog_icon)).setImageResource(R.drawable.stamina_icon);

        // Update stamina cost
        TextView staminaPrice = (TextView) findViewById(R.id.stamina_price);
        // The map must hold an entry for 3000; only a null CommerceProduct is tolerated, and in
        // that case the price text stays as the layout has it.
        CommerceProduct cp = Game.getLocalCommerceProducts().get(3000).getCommerceProduct();
        if (cp != null) {
            staminaPrice.setText(String.valueOf(cp.mGoldCost));
        }

        buyButton = (Button) findViewById(R.id.general_dialog_button);
        // onBuyClickListener is a field initialized before this constructor body runs, so it is
        // non-null here.
        buyButton.setOnClickListener(onBuyClickListener);
        ImageButton closeButton = (ImageButton) findViewById(R.id.general_dialog_close_button);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Unlike cancel, closing does not call WaitDialog.close; it only dismisses and
                // finishes an AttackAnimationActivity owner.
                OutOfStaminaDialog.this.dismiss();
                if (ownerActivity instanceof AttackAnimationActivity) {
                    ownerActivity.finish();
                }
            }
        });

        // Enlarge the touch area of the close button
        View parentView = findViewById(R.id.general_dialog_root);
        // Posting defers this work until after the current pass, so the close button's hit rect
        // reflects its laid-out bounds.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                ImageButton closeButton = (ImageButton) findViewById(R.id.general_dialog_close_button);
                closeButton.getHitRect(r);
                // Each side grows by touch_delegate_padding, truncated into the int fields; for
                // example, a 40x40 rect with 10px padding becomes 60x60.
                r.right += activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.left -= activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.top -= activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.bottom += activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                TouchDelegate tdelegate = new TouchDelegate(r, closeButton);
                // The parent View receives the delegate, so taps in the enlarged rect reach the
                // close button.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(tdelegate);
                }
            }
        });
    }

    /**
     * With a cost of 10, 10 gold creates the command and 9 gold opens the need-more-gold dialog
     * with 10 and 9. When the product is null, neither branch runs and the tap does nothing.
     */
    public View.OnClickListener onBuyClickListener = new View.OnClickListener() {
                                                       public void onClick(View view) {
                                                           final int cpid = 3000;
                                                           CommerceProduct cp = Game.getLocalCommerceProducts().get(
                                                                   cpid).getCommerceProduct();
                                                           CCActivePlayer ap = CCGameInformation.getInstance().mActivePlayer;

                                                           if (cp != null && ap.getGold() >= cp.mGoldCost) {
                                                               WaitDialog.show(ownerActivity);
                                                               final ArrayList<Object> parameterList = new ArrayList<Object>(
                                                                       1);
                                                               parameterList.add(Integer.valueOf(cpid));
                                                               // The Command is created but not kept; this dialog
                                                               // is passed as its CommandProtocol, so
                                                               // onCommandSuccess or onCommandError ends the flow
                                                               // and closes the WaitDialog.
                                                               new Command(
                                                                       "buy_commerce_product",
                                                                       "profile.profile", parameterList, true,
                                                                       null, OutOfStaminaDialog.this);

                                                           } else if (cp != null) {
                                                               // display the need more gold
                                                               // dialog
                                                               new CCNeedMoreGoldDialog(
                                                                       ownerActivity, cp.mGoldCost,
                                                                       ap.getGold()).show();
                                                           }
                                                       }
                                                   };

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String title) {
        // On error the dialog is dismissed and the alert is shown for a non-empty message. Then
        // the wait dialog is closed and an AttackAnimationActivity owner is finished.
        dismiss();
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, ownerActivity);
        }
        WaitDialog.close();
        if (ownerActivity instanceof AttackAnimationActivity) {
            ownerActivity.finish();
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        // On success the dialog is dismissed and an AttackAnimationActivity owner is finished
        // before the wait dialog is closed.
        dismiss();
        if (ownerActivity instanceof AttackAnimationActivity) {
            ownerActivity.finish();
        }
        WaitDialog.close();
    }

    /**
     * Only forwards to Dialog; the constructor's cancel listener is registered through this
     * override.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

}
