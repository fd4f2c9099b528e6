/*
 * Shows a popup described by the server as a dialog. Each constructor sizes the image holder from
 * the popup's size keyword, loads the image from its link, and wires up image clicks and the
 * dismiss button. Image clicks send known target keywords to store screens and web or market links
 * to a view intent, and otherwise just close the dialog. Dismiss clicks, back presses and image
 * clicks each report the action through a log_popup_action command whose responses are ignored. A
 * popup marked as not dismissable hides its dismiss button, and back shows an exit dialog instead.
 */
package jp.talveren.rpgplus.game.ui.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.activities.map.GenericPopupPoster;
import jp.talveren.rpgplus.game.activities.store.StoreDefenseBuildingsActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.store.StoreMoneyBuildingsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.dialog.ExitDialog;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

/**
 * An in-app, server-defined popup Dialog with a Touch Event Listener to link the app to specific spots in the game.
 */
public class CCServerDefinedPopup extends CCBasicDialog
{
    final Popup popup;
    private final View.OnClickListener dismissClickListener = new DismissClickListener(this);

    private final ExitDialog exitDialog;

    public CCServerDefinedPopup( Context context, Popup popup )
    {
        super( context, R.style.shared_style_001e );
        exitDialog = new ExitDialog( context, false );
        // popup must be assigned before adjustImageLayout and setupDismissButton, since both read
        // it; setContentView must also come first so their findViewById calls resolve.
        this.popup = popup;
        setContentView( R.layout.cc_server_defined_popup );
        adjustImageLayout();

        AsyncImageView imageView = (AsyncImageView) findViewById( R.id.cc_server_popup_image );
        imageView.setUrl(this.popup.mImageLink);
        imageView.setOnClickListener(createImageClickListener(context));

        setupDismissButton();
    }

    /**
     * Same setup as the two-argument constructor, but the given poster is also registered as the
     * image's load listener before the URL is set.
     */
    public CCServerDefinedPopup(Context context, Popup popup, GenericPopupPoster activity) {
        super(context, R.style.shared_style_001e);
        exitDialog = new ExitDialog(context, false);
        this.popup = popup;
        setContentView(R.layout.cc_server_defined_popup);
        adjustImageLayout();

        AsyncImageView imageView = (AsyncImageView) findViewById( R.id.cc_server_popup_image );
        imageView.setOnImageViewLoadListener(activity);
        imageView.setUrl( this.popup.mImageLink );
        imageView.setOnClickListener(createImageClickListener(context));

        setupDismissButton();
    }

    private void adjustImageLayout() {
        RelativeLayout imageLayout = (RelativeLayout) findViewById( R.id.cc_server_popup_image_holder );
        AsyncImageView image = (AsyncImageView) findViewById( R.id.cc_server_popup_image );
        ViewGroup.LayoutParams imgLayoutParams = imageLayout.getLayoutParams();
        ViewGroup.LayoutParams asLayoutParams = image.getLayoutParams();
        int width;
        int height;

        // Keywords match exactly and case-sensitively; any other value, such as "Large" or "",
        // falls through to the large dimensions. popup.mImageSize must be non-null here.
        if (popup.mImageSize.equals("small"))
        {
            // getDimension returns pixels as a float, and the int cast truncates, so 250.75
            // becomes 250.
            width = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.server_defined_popup_small_width);
            height = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.server_defined_popup_small_height);
        }
        else if (popup.mImageSize.equals("medium"))
        {
            width = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.server_defined_popup_mid_width);
            height = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.cc_server_defined_popup_dimen_0117);
        }
        else if (popup.mImageSize.equals("full"))
        {
            // "full" uses the screen's pixel size instead of a dimension resource.
            width = RPGPlusApplication.sPixelWidth;
            height = RPGPlusApplication.sPixelHeight;
        }
        else
        {
            width = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.server_defined_popup_large_width);
            height = (int)RPGPlusApplication.getContext().getResources().getDimension(R.dimen.server_defined_popup_large_height);
        }

        // Holder and image get the same width and height, so the image fills its holder exactly.
        imgLayoutParams.width = asLayoutParams.width = width;
        imgLayoutParams.height = asLayoutParams.height = height;
        imageLayout.setLayoutParams(imgLayoutParams);
        image.setLayoutParams(asLayoutParams);
    }

    private View.OnClickListener createImageClickListener(final Context context) {
        return new ImageClickListener(this, context);
    }

    private void setupDismissButton() {
        Button dismissButton = (Button) findViewById( R.id.cc_server_popup_dismiss_button );
        // With mCantDismiss set, the button is gone and back shows the exit dialog, so this dialog
        // offers no way to close itself.
        if (popup.mCantDismiss) {
            dismissButton.setVisibility(View.GONE);
        } else {
            dismissButton.setVisibility(View.VISIBLE);
            dismissButton.setOnClickListener(dismissClickListener);
        }
    }

    @Override
    public void onBackPressed() {
        // In both branches a "view" acknowledgement is still sent afterwards, even when the popup
        // stays open.
        if ( popup.mCantDismiss ) {
            exitDialog.show();
        } else {
            super.onBackPressed();
            dismiss();
        }

        acknowledgePopup( "view" );
    }

    /**
     * Builds the four positional parameters for log_popup_action: tag and click URL, each replaced
     * by an empty string when null, then the action type and a null fourth slot. The attached
     * protocol has empty callbacks, so a logging failure never reaches the user.
     */
    protected void acknowledgePopup( String type ) {
        if ( popup != null ) {
            ArrayList<Object> postParams = new ArrayList<Object>();
            postParams.add( popup.mTag != null ? popup.mTag : "" );
            postParams.add( popup.mClickURL != null ? popup.mClickURL : "" );
            postParams.add( type );
            postParams.add( null );
            new Command( "log_popup_action", "util.logger", postParams, true, null,
                new LogPopupActionProtocol(this) );
        }
    }

    /**
     * Logs a "view" and then closes the popup, the same result back gives for a dismissable popup.
     */
    static class DismissClickListener implements View.OnClickListener {
        final CCServerDefinedPopup popup;

        DismissClickListener(CCServerDefinedPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onClick(View view) {
            this.popup.acknowledgePopup("view");
            this.popup.dismiss();
        }
    }

    static class ImageClickListener implements View.OnClickListener {
        final CCServerDefinedPopup popup;
        final Context context;

        ImageClickListener(CCServerDefinedPopup popup, Context context) {
            this.popup = popup;
            this.context = context;
        }

        /**
         * Only three exact target keywords and the http, https and market prefixes navigate. Web
         * and market links open externally without dismissing, so the popup is still there when
         * the user returns. Every other case dismisses, and a "click" is logged even for a null
         * URL. For example, "target:store-equipment" opens the equipment store and dismisses,
         * while "target:unknown" only dismisses.
         */
        @Override
        public void onClick(View view) {
            if (popup.popup.mClickURL != null) {
                Intent intent = new Intent();
                if (popup.popup.mClickURL.equals("target:store-equipment")) {
                    intent.setClass(context, StoreEquipmentActivity.class);
                    context.startActivity(intent);
                    popup.dismiss();
                } else if (popup.popup.mClickURL.equals("target:store-buildings-money")) {
                    intent.setClass(context, StoreMoneyBuildingsActivity.class);
                    context.startActivity( intent );
                    popup.dismiss();
                } else if (popup.popup.mClickURL.equals("target:store-buildings-defense")) {
                    intent.setClass(context, StoreDefenseBuildingsActivity.class);
                    context.startActivity( intent );
                    popup.dismiss();
                } else if (popup.popup.mClickURL.startsWith("http://") || popup.popup.mClickURL.startsWith("https://") || popup.popup.mClickURL.startsWith("market://")) {
                    Uri uri = Uri.parse(popup.popup.mClickURL);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                } else {
                    popup.dismiss();
                }
            } else {
                popup.dismiss();
            }
            this.popup.acknowledgePopup( "click" );
        }
    }

    /**
     * Both callbacks are empty, so the outcome of the log command is ignored.
     */
    static class LogPopupActionProtocol implements CommandProtocol {
        final CCServerDefinedPopup popup;

        LogPopupActionProtocol(CCServerDefinedPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onCommandSuccess( CommandResponse response ) {

        }

        @Override
        public void onCommandError( CommandResponse response, String message, String details ) {

        }
    }
}
