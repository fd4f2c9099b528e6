/*
 * Dialog showing a popup image from the server. The constructor sizes the container and image from
 * the popup's size name, loads the image link, wires the image and close button clicks, and hides
 * the close button when the popup can't be dismissed. A back press either shows an exit dialog or
 * dismisses the dialog, and it then logs a view action through a synchronous util.logger command.
 * The static getters give other classes access to the popup and listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;
import jp.talveren.rpgplus.game.dialog.ExitDialog;

public class PopupDialog extends PurchaseDialogBase {
    public final WelcomeListener listener;
    public final ExitDialog exitDialog;
    public final Popup popup;

    @SuppressWarnings("deprecation")
    public PopupDialog(Context context, Popup popup, WelcomeListener welcomeListener) {
        super(context, R.style.Theme_Translucent_Dim);
        listener = welcomeListener;
        exitDialog = new ExitDialog(context, false);
        this.popup = popup;

        setContentView(R.layout.server_defined_popup);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.server_defined_popup_relativelayout);
        RPGPlusAsyncImageView image = (RPGPlusAsyncImageView) findViewById(R.id.server_defined_popup_imageview);
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        int width;
        int height;

        // Size names are matched exactly and are case-sensitive. A null or unknown name falls
        // through to the 444 by 286 dimension pair, not full screen.
        if ("small".equals(this.popup.mImageSize)) {
            width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_260dp);
            height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_147dp);
        } else if ("medium".equals(this.popup.mImageSize)) {
            width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_374dp);
            height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_259dp);
        } else if ("full".equals(this.popup.mImageSize)) {
            // Full uses the screen's pixel size as stored on the application.
            width = RPGPlusApplication.sPixelWidth;
            height = RPGPlusApplication.sPixelHeight;
        } else {
            width = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_444dp);
            height = (int) RPGPlusApplication.sContext.getResources().getDimension(net.gree.uilib.R.dimen.pixel_286dp);
        }

        // The container and image get the same size, so the image fills the popup area.
        layoutParams.width = width;
        imageParams.width = width;
        layoutParams.height = height;
        imageParams.height = height;

        layout.setLayoutParams(layoutParams);
        image.setLayoutParams(imageParams);
        // This looks up the same view id as image above.
        RPGPlusAsyncImageView img = (RPGPlusAsyncImageView) findViewById(R.id.server_defined_popup_imageview);
        img.setUrl(this.popup.mImageLink);

        img.setOnClickListener(new PromotionClickListener(this, context));

        Button closeBtn = ((Button) findViewById(R.id.close_button));
        closeBtn.setOnClickListener(new CloseButtonListener(this));

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        if(this.popup.mCantDismiss) {
            closeBtn.setVisibility(View.INVISIBLE);
        }
    }

    public static Popup getPopup(PopupDialog popupDialog) {
        return popupDialog.popup;
    }

    public static WelcomeListener getListener(PopupDialog popupDialog) {
        return popupDialog.listener;
    }

    @Override
    public void onBackPressed() {
        // A non-dismissable popup stays open and shows the exit dialog instead.
        if(popup.mCantDismiss) {
            exitDialog.show();
        } else {
            super.onBackPressed();
            this.dismiss();
        }

        // The view action is logged on both paths, including after dismissal.
        logPopupAction("view");
    }

    public void logPopupAction(String actionType) {
        if (popup != null) {
            ArrayList<Object> sParams = new ArrayList<>();
            // Nulls are replaced, so the list always holds four entries in fixed order: tag, click
            // URL, action type and a null.
            sParams.add(popup.mTag != null ? popup.mTag : "");
            sParams.add(popup.mClickURL != null ? popup.mClickURL : "");
            sParams.add(actionType);
            sParams.add(null);
            // The Command is not kept; its response goes to a NoOpCommandProtocol2 built for this
            // dialog.
            new Command(new WeakReference<Context>(getContext()), "log_popup_action", "util.logger", sParams, Command.SYNCHRONOUS, null, new NoOpCommandProtocol2(this));
        }
    }
}
