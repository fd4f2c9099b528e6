/*
 * Gathers dialog texts and listeners through chainable setters, and declares a family of dialogs
 * that concrete builders create in showDialog. Each dialog type is a non-static inner class built
 * on ConsentDialog. ConsentDialog's constructor fills whichever title, message, button, text-view
 * and web-view ids the inflated layout contains, and sends clicks to one optional listener.
 * Dismissing any of these dialogs removes its message text from the static openMessages list,
 * which every builder shares.
 */
package jp.talveren.rpgplus.common.dialog.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import unnamed.CenteredDialog;
import unnamed.DialogWebViewClient;
import unnamed.ResourceIds;

public abstract class GenericDialogBuilder {
    /**
     * This list is static, so it is shared by every builder and dialog. ConsentDialog.dismiss
     * removes entries by string equality with the dialog's stored message text.
     */
    public static final List<String> openMessages = new ArrayList<String>();
    public final Context context;
    public String messageText = "";
    public String titleText = "";
    public String extraText = "";
    public String okayText = "";
    public String subtitleText = "";
    public View.OnClickListener clickListener = null;
    public OnCloseListener closeListener = null;

    public GenericDialogBuilder(Context ctx) {
        this.context = ctx;
    }

    public GenericDialogBuilder setExtraText(String extraText) {
        return this;
    }

    /**
     * The resource-id setters resolve the string through the context and delegate to the matching
     * string setter. With a null context they return the builder unchanged, so a chain of calls
     * still works.
     */
    public GenericDialogBuilder setExtraTextResId(int extraTextResId) {
        if (context != null) {
            return setExtraText(context.getString(extraTextResId));
        }
        return this;
    }

    public GenericDialogBuilder setTitleResId(int titleTextResId) {
        if (context != null) {
            return setTitle(context.getResources().getString(titleTextResId));
        }
        return this;
    }

    public GenericDialogBuilder setMessageResId(int messageTextResId) {
        if (context != null) {
            return setMessage(context.getString(messageTextResId));
        }
        return this;
    }

    public GenericDialogBuilder setOkayTextResId(int okayTextResId) {
        if (context != null) {
            return setOkayText(context.getString(okayTextResId));
        }
        return this;
    }

    /**
     * The same text is stored as both the title and the subtitle.
     */
    public GenericDialogBuilder setTitle(String titleText) {
        this.titleText = titleText;
        subtitleText = titleText;
        return this;
    }

    public GenericDialogBuilder setMessage(String messageText) {
        this.messageText = messageText;
        return this;
    }

    public GenericDialogBuilder setOkayText(String okayText) {
        this.okayText = okayText;
        return this;
    }

    public GenericDialogBuilder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Each web view found in a ConsentDialog layout is set up here. JavaScript is turned on, the
     * app cache is turned off, and the background is the light_black color. A DialogWebViewClient
     * is also attached, given this builder and the context.
     */
    public final void configureWebView(WebView webView, final Context context2) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.setBackgroundColor(context2.getResources().getColor(ResourceIds.getColor("light_black")));
        webView.setWebViewClient(new DialogWebViewClient(this, context2));
    }

    public abstract void showDialog();

    /**
     * This is the base of every dialog here. As a non-static inner class, it must be created
     * through a builder instance, because its constructor calls the outer configureWebView.
     */
    public class ConsentDialog extends CenteredDialog implements View.OnClickListener {

        public TextView termsTextView;
        public TextView policyTextView;
        public TextView userDataTextView;
        public WebView termsWebView;
        public WebView policyWebView;
        public WebView userDataWebView;
        public final String messageText;
        public final View.OnClickListener clickListener;
        /**
         * When true, onClick leaves the dialog open. dismiss resets it to false, so it must be set
         * again for each click that should keep the dialog showing.
         */
        public boolean keepOpenOnClick = false;

        public ConsentDialog(int layoutResource, int styleResource, Context ctx, String titleText, String messageText, String okayText, View.OnClickListener customListener, OnCloseListener closeListener, DialogFlag... flags) {
            super(layoutResource, styleResource, ctx, flags);

            // Every view lookup is null-checked, so one constructor serves layouts that contain
            // any subset of these ids.
            final TextView titleTextView = (TextView) this.findViewById(ResourceIds.getId("title_textview"));
            if (!TextUtils.isEmpty(titleText) && titleTextView != null) {
                titleTextView.setText(titleText);
            }

            final TextView messageTextView = (TextView) this.findViewById(ResourceIds.getId("message_textview"));
            // The stored message falls back in order: the given text, then the text already in the
            // layout, then "". The stored value is the key that dismiss removes from openMessages.
            if (!TextUtils.isEmpty(messageText)) {
                if (messageTextView != null) {
                    messageTextView.setText(messageText);
                }
                this.messageText = messageText;
            } else if (messageTextView != null) {
                this.messageText = String.valueOf(messageTextView.getText());
            } else {
                this.messageText = "";
            }

            // An empty okayText keeps the label the layout already has.
            final TextView okButton = (TextView) this.findViewById(ResourceIds.getId("okay_button"));
            if (okButton != null) {
                okButton.setOnClickListener(this);
                if (!TextUtils.isEmpty(okayText)) {
                    okButton.setText(okayText);
                }
            }

            final TextView declineButton = (TextView) this.findViewById(ResourceIds.getId("decline_button"));
            if (declineButton != null) {
                declineButton.setOnClickListener(this);
            }

            // Only the web views actually found are configured. The three text views below route
            // to onClick instead.
            this.userDataWebView = (WebView) this.findViewById(ResourceIds.getId("userData_webview"));
            if (this.userDataWebView != null) {
                configureWebView(this.userDataWebView, ctx);
            }

            this.termsWebView = (WebView) this.findViewById(ResourceIds.getId("termsOfService_webview"));
            if (this.termsWebView != null) {
                configureWebView(this.termsWebView, ctx);
            }

            this.policyWebView = (WebView) this.findViewById(ResourceIds.getId("policy_webview"));
            if (this.policyWebView != null) {
                configureWebView(this.policyWebView, ctx);
            }

            this.userDataTextView = (TextView) this.findViewById(ResourceIds.getId("user_data_permisssion_textview"));
            if (this.userDataTextView != null) {
                this.userDataTextView.setOnClickListener(this);
            }

            this.termsTextView = (TextView) this.findViewById(ResourceIds.getId("termsOfService_textview"));
            if (this.termsTextView != null) {
                this.termsTextView.setOnClickListener(this);
            }

            this.policyTextView = (TextView) this.findViewById(ResourceIds.getId("policy_textview"));
            if (this.policyTextView != null) {
                this.policyTextView.setOnClickListener(this);
            }

            // The close button dismisses directly, bypassing onClick, so clickListener does not
            // run for it.
            View closeButton = this.findViewById(ResourceIds.getId("close_button"));
            if (closeButton != null) {
                closeButton.setOnClickListener(view -> ConsentDialog.this.dismiss());
            }

            // The same closeListener is attached to both the cancel and dismiss paths. On Android
            // a cancel also dismisses, so onClose can be called for each.
            if (closeListener != null) {
                this.setOnCancelListener(di -> closeListener.onClose(di));
                this.setOnDismissListener(di -> closeListener.onClose(di));
            }

            this.clickListener = customListener;
        }

        /**
         * This is the shared handler for okay, decline and the three text views. The custom
         * listener sees the clicked view first, then the dialog closes unless keepOpenOnClick is
         * set.
         */
        @Override
        public void onClick(View v) {
            if (this.clickListener != null) {
                this.clickListener.onClick(v);
            }
            if (!this.keepOpenOnClick) {
                this.dismiss();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            // List.remove drops only the first equal entry and leaves the list unchanged when none
            // matches.
            GenericDialogBuilder.openMessages.remove(this.messageText);
            this.keepOpenOnClick = false;
        }
    }

    /**
     * This subclass and the scrollable, close, policy and server-error ones only choose a layout,
     * a style and the MODAL flag. Of them, only GenericCloseDialog passes a closeListener through.
     */
    public class GenericOkayDialog extends ConsentDialog {

        public GenericOkayDialog(Context ctx, String titleText, String messageText, String okayText,
                                 View.OnClickListener listener) {
            super(ResourceIds.getLayout("generic_okay_dialog"), ResourceIds.getStyle("TransparentDialog"),
                    ctx, titleText, messageText, okayText, listener, null, CenteredDialog.DialogFlag.MODAL
            );
        }
    }

    public class GenericScrollableDialog extends ConsentDialog {

        public GenericScrollableDialog(Context ctx, String titleText, String messageText, String okayText,
                                       View.OnClickListener listener) {
            super(ResourceIds.getLayout("generic_scrollable_dialog"), ResourceIds.getStyle("TransparentDialog"),
                    ctx, titleText, messageText, okayText, listener, null, CenteredDialog.DialogFlag.MODAL
            );
        }
    }

    public class GenericCloseDialog extends ConsentDialog {

        public GenericCloseDialog(Context ctx, String titleText, String messageText, String okayText,
                                  View.OnClickListener listener, OnCloseListener closeListener) {
            super(ResourceIds.getLayout("generic_close_dialog"), ResourceIds.getStyle("TransparentDialog"),
                    ctx, titleText, messageText, okayText, listener, closeListener, CenteredDialog.DialogFlag.MODAL);
        }
    }

    public abstract static class OnCloseListener {

        public abstract void onClose(DialogInterface dialog);
    }

    protected class PolicyDialog extends ConsentDialog {

        /**
         * The error code is shown only when it is non-empty and the layout has
         * error_code_textview; otherwise the layout's own text stays.
         */
        public PolicyDialog(Context ctx, String titleText, String messageText, String errorCode, String okayText,
                            View.OnClickListener listener) {
            super(ResourceIds.getLayout("policy_dialog_layout"), ResourceIds.getStyle("Theme_Translucent_Dim"),
                    ctx, titleText, messageText, okayText, listener, null, CenteredDialog.DialogFlag.MODAL);

            TextView errorTextView = (TextView) this.findViewById(ResourceIds.getId("error_code_textview"));
            if (!TextUtils.isEmpty(errorCode) && errorTextView != null) {
                errorTextView.setText(errorCode);
            }
        }
    }

    public class ServerErrorDialog extends ConsentDialog {

        public ServerErrorDialog(Context ctx, String titleText, String messageText, String errorCode,
                                 String okayText, View.OnClickListener clickListener) {
            super(ResourceIds.getLayout("server_error_layout"), ResourceIds.getStyle("Theme_Translucent_Dim"),
                    ctx, titleText, messageText, okayText, clickListener, null, CenteredDialog.DialogFlag.MODAL);

            TextView textView = (TextView) this.findViewById(ResourceIds.getId("error_code_textview"));
            if (!TextUtils.isEmpty(errorCode) && textView != null) {
                textView.setText(errorCode);
            }
        }
    }

    public class MapReturnServerErrorDialog extends ServerErrorDialog {

        public MapReturnServerErrorDialog(Context ctx, String titleText, String messageText, String errorCode,
                                          String okayText,
                                          View.OnClickListener clickListener) {
            super(ctx, titleText, messageText, errorCode, okayText, clickListener);
        }

        /**
         * Dismissing first clears this dialog from openMessages. Then MapViewActivity starts with
         * extra type 25 and FLAG_ACTIVITY_CLEAR_TOP, which on Android finishes any activities
         * above an existing MapViewActivity in the task.
         */
        @Override
        public void onBackPressed() {
            Intent mapViewActivity = new Intent(this.getContext(), MapViewActivity.class);
            mapViewActivity.putExtra("jp.talveren.rpgplus.extras.type", 25);
            mapViewActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.dismiss();
            this.getContext().startActivity(mapViewActivity);
        }
    }

    public class MapReturnPolicyDialog extends PolicyDialog {

        public MapReturnPolicyDialog(Context ctx, String titleText, String messageText, String errorCode,
                                     String okayText, View.OnClickListener clickListener) {
            super(ctx, titleText, messageText, errorCode, okayText, clickListener);
        }

        /**
         * This repeats the inherited ConsentDialog.onClick steps: run the listener, then dismiss
         * unless keepOpenOnClick is set.
         */
        @Override
        public void onClick(View view) {
            if (this.clickListener != null) {
                this.clickListener.onClick(view);
            }
            if (!this.keepOpenOnClick) {
                this.dismiss();
            }

        }

        @Override
        public void onBackPressed() {
            Intent mapViewActivity = new Intent(this.getContext(), MapViewActivity.class);
            mapViewActivity.putExtra("jp.talveren.rpgplus.extras.type", 25);
            mapViewActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.dismiss();
            this.getContext().startActivity(mapViewActivity);
        }
    }
}
