/*
 * Shows an out-of-energy dialog that lets the player buy commerce product 3001 with gold. The
 * constructor fills in the title, the icon and the product's gold price, wires the buy and close
 * buttons, and after layout widens the close button's hit area with a TouchDelegate. A buy tap
 * compares the active player's gold with the cost. With enough gold, a WaitDialog is shown and a
 * buy_commerce_product command is created with this dialog as its CommandProtocol; otherwise a
 * CCNeedMoreGoldDialog shows the cost and the balance. Either command callback dismisses this
 * dialog and closes the WaitDialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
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
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.ui.ErrorAlert;
import jp.talveren.rpgplus.model.LocalCommerceProduct;
import unnamed.WaitDialog;

public class OutOfEnergyDialog extends Dialog implements CommandProtocol {

    /**
     * Held for the buy listener and the command callbacks, which need an Activity for the wait,
     * need-more-gold and error dialogs.
     */
    final Activity           ownerActivity;
    private final Button     buyButton;

    public OutOfEnergyDialog(Activity activity) {
        super(activity, R.style.StyledDialog);
        ownerActivity = activity;

        setContentView(R.layout.out_of_energy_dialog);

        ((TextView) findViewById(R.id.general_dialog_title)).setText(R.string.general_out_of_energy_dialog_title);
        ((ImageView) findViewById(R.id.general_dialog_icon)).setImageResource(R.drawable.energy_icon);

        // onBuyClickListener is an instance field whose initializer runs right after the super
        // call and before this body, so it is already non-null when it is attached here.
        buyButton = (Button) findViewById(R.id.general_dialog_button);
        buyButton.setOnClickListener(onBuyClickListener);

        // Populate the energy refill price
        TextView energyPrice = (TextView) findViewById(R.id.energy_price);
        // The local commerce product map must hold an entry for 3001, the same id the buy listener
        // sends.
        CommerceProduct cp = Game.getLocalCommerceProducts().get(Integer.valueOf(3001)).getCommerceProduct();
        energyPrice.setText(String.valueOf(cp.mGoldCost));

        ImageButton closeButton = (ImageButton) findViewById(R.id.general_dialog_close_button);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                OutOfEnergyDialog.this.dismiss();
            }
        });

        // Enlarge the touch area of the close button
        View parentView = findViewById(R.id.general_dialog_root);
        // Posting defers this work until after the current pass, so getHitRect reflects the close
        // button's laid-out bounds.
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                ImageButton closeButton = (ImageButton) findViewById(R.id.general_dialog_close_button);
                closeButton.getHitRect(r);
                // Each side grows by touch_delegate_padding; for example, a 40x40 hit rect with
                // 10px padding becomes 60x60 around the same centre. Each compound assignment
                // truncates the float sum into the int field.
                r.right += activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.left -= activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.top -= activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                r.bottom += activity.getResources().getDimension(R.dimen.touch_delegate_padding);
                TouchDelegate tdelegate = new TouchDelegate(r, closeButton);
                // The delegate goes on the button's parent, which then forwards touches in the
                // enlarged rect to the button; if the parent is not a View, nothing is enlarged.
                if (View.class.isInstance(closeButton.getParent())) {
                    ((View) closeButton.getParent()).setTouchDelegate(tdelegate);
                }
            }
        });
    }

    /**
     * The gold check is inclusive: with a cost of 10, 10 gold creates the command, while 9 gold
     * opens the need-more-gold dialog with 10 and 9.
     */
    public View.OnClickListener onBuyClickListener = new View.OnClickListener() {
                                                       public void onClick(View view) {
                                                           final int cpid = 3001;
                                                           CommerceProduct cp = Game.getLocalCommerceProducts().get(
                                                                   cpid).getCommerceProduct();

                                                           CCActivePlayer ap = CCGameInformation.getInstance().mActivePlayer;

                                                           // Check if user has enough gold to buy this
                                                           if (ap.getGold() >= cp.mGoldCost) {
                                                               // The WaitDialog shown here is closed by
                                                               // onCommandSuccess or onCommandError.
                                                               WaitDialog.show(ownerActivity);
                                                               final ArrayList<Object> parameterList = new ArrayList<Object>(
                                                                       1);
                                                               parameterList.add(Integer.valueOf(cpid));
                                                               // The Command is created but not kept; this dialog
                                                               // is passed as its CommandProtocol, and the
                                                               // callbacks below complete the flow.
                                                               new Command(
                                                                       "buy_commerce_product",
                                                                       "profile.profile", parameterList, true,
                                                                       null, OutOfEnergyDialog.this);

                                                           } else {
                                                               // else display the need more gold dialog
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
        // Both callbacks dismiss this dialog and close the wait dialog, whatever the outcome.
        dismiss();
        WaitDialog.close();
        // An empty error message skips the alert; a null message is not equal to "" and so is
        // passed on to ErrorAlert.
        if (!"".equals(errorMessage)) {
            ErrorAlert.displayGenericError(errorMessage, ownerActivity);
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        dismiss();
        WaitDialog.close();
    }

}
