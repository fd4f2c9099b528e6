/*
 * Dialog that confirms an alliance city store slot refresh and sends it to the server. The
 * constructor fills in the description and starts a RefreshCostLoadTask. Then showFreeRefreshView
 * or showGoldRefreshView, each with a static forwarder, fills in the count and cost and wires the
 * use-gold button to onClick. onClick sends a refresh_slots command carrying refreshCost.
 * RefreshCommandListener closes the wait indicator on either outcome, then shows an error dialog
 * on failure, or dismisses this dialog and reloads the store building on success.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.alliancecity.store.StoreBuildingActivity;
import jp.talveren.rpgplus.common.model.json.AcPlayerRandomStoreRefresh;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

public class FreeRefreshDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Exposed through getRefreshCounts; no code in this class reads or writes it.
     */
    public final HashMap<Integer, Integer> refreshCounts = new HashMap<>();
    public final int refreshCost;
    public final AcPlayerRandomStoreRefresh refreshInfo;
    public final Context context;

    public FreeRefreshDialog(Context context,
                             AcPlayerRandomStoreRefresh refreshInfo,
                             int refreshCost, String myAllianceName) {
        super(context, ResourceIds.getStyle("Theme_Translucent_Dim"));
        setContentView(ResourceIds.getLayout("ac_store_refresh_dialog"));

        String description =
                context.getString(ResourceIds.getString("ac_store_refresh_confirm_description"),
                                  myAllianceName);
        CustomTextView tv =
                (CustomTextView) findViewById(ResourceIds.getId("description"));
        tv.setText(description);
        // initialize member fields
        this.context = context;
        this.refreshInfo = refreshInfo;
        this.refreshCost = refreshCost;
        // close button
        View closeButton = findViewById(ResourceIds.getId("close_dialog_button"));
        closeButton.setOnClickListener(new CloseButtonListener(this));
        // Started last, after context, refreshInfo and refreshCost are assigned, since the task
        // receives this dialog. requireNonNull throws NullPointerException here if the application
        // has no database agent.
        new RefreshCostLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()),
                                context).execute(context);
    }

    public static HashMap getRefreshCounts(FreeRefreshDialog dialog) {
        return dialog.refreshCounts;
    }

    public static AcPlayerRandomStoreRefresh getRefreshInfo(FreeRefreshDialog dialog) {
        return dialog.refreshInfo;
    }

    @Override
    public void onClick(View v) {
        // The wait indicator opened here is closed by RefreshCommandListener in both its success
        // and error callbacks.
        WaitDialog.show(context);

        // The callback keeps the context only weakly; the error path returns early once it is
        // gone, and the success path skips the reload because instanceof is false for null.
        final WeakReference<Context> contextRef =
                new WeakReference<>(context);
        final CommandProtocol callback =
                new RefreshCommandListener(contextRef);
        new Command(new WeakReference(context),
                    "refresh_slots",
                    "alliancecity.alliancecity",
                    Command.makeParams(Integer.valueOf(refreshCost)),
                    callback);
    }

    /**
     * Static forwarder to the instance method of the same name; showGoldRefreshView has a matching
     * one.
     */
    public static void showFreeRefreshView(FreeRefreshDialog dialog, int numFree) {
        dialog.showFreeRefreshView(numFree);
    }

    public static void showGoldRefreshView(FreeRefreshDialog dialog, int numRefreshes, int totalCost) {
        dialog.showGoldRefreshView(numRefreshes, totalCost);
    }

    class RefreshCommandListener implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final FreeRefreshDialog dialog = FreeRefreshDialog.this;

        public RefreshCommandListener(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode,
                                   String reason) {
            WaitDialog.close();

            // WaitDialog is closed before this check, so the indicator goes away even when the
            // context has been collected.
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            DismissClickListener2 dismissListener = new DismissClickListener2(this);
            // Report the server error
            @SuppressWarnings("unchecked") Map<String, String> returnMap
                    = (Map<String, String>) response.mReturnValue;
            // The server's reason string is looked up by name in ErrorReason; when it matches, the
            // dialog shows the localized string for that entry's key.
            String errorMessage = returnMap.get("reason");

            try {
                // A reason that names no ErrorReason value throws
                // IllegalArgumentException and falls back to the generic error with the server's
                // code.
                ErrorReason asbError = ErrorReason.valueOf(errorMessage == null ? "" : errorMessage);
                ErrorDialogs.showDialog(
                        context.getResources().getString(ResourceIds.getString(asbError.key)),
                        context,
                        dismissListener);
            }
            catch (IllegalArgumentException e) {
                ErrorDialogs.showError(reason, errorCode, context);
            }
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();
            // Dismisses before the reload, and only a StoreBuildingActivity context gets
            // loadBuildingInfo(true).
            FreeRefreshDialog.this.dismiss();
            if (contextRef.get() instanceof StoreBuildingActivity) {
                ((StoreBuildingActivity) contextRef.get()).loadBuildingInfo(true);
            }
        }
    }

    public final void showFreeRefreshView(int numFree) {
        CustomTextView refreshText =
                (CustomTextView) findViewById(ResourceIds.getId("refresh_count"));
        // Shows free refreshes minus paid ones: with numFree 3 and paidRefreshCount 1 the text
        // gets 2.
        refreshText.setText(
                context.getString(
                        ResourceIds.getString("ac_store_refresh_confirm_free_count"),
                        (numFree - this.refreshInfo.paidRefreshCount)));

        CustomTextView buttonLabel =
                (CustomTextView) findViewById(ResourceIds.getId("button_label"));
        buttonLabel.setText(context.getString(ResourceIds.getString("ac_store_free_refresh_now")));

        View goldIcon = findViewById(ResourceIds.getId("gold_icon"));
        // The gold icon and cost are hidden for a free refresh; showGoldRefreshView sets the cost
        // text but does not change their visibility.
        goldIcon.setVisibility(View.GONE);

        View goldCost = findViewById(ResourceIds.getId("gold_cost"));
        goldCost.setVisibility(View.GONE);

        View useGoldButton = findViewById(ResourceIds.getId("use_gold_button"));
        // The use-gold button does nothing until one of the two show methods has attached this
        // listener.
        useGoldButton.setOnClickListener(this);
    }

    public final void showGoldRefreshView(int numRefreshes, int totalCost) {
        CustomTextView refreshText =
                (CustomTextView) findViewById(ResourceIds.getId("refresh_count"));
        refreshText.setText(
                context.getString(ResourceIds.getString("ac_store_refresh_confirm_count"),
                                  (numRefreshes - this.refreshInfo.paidRefreshCount)));

        TextView cost = (TextView) findViewById(ResourceIds.getId("gold_cost"));
        // totalCost is shown as a plain decimal number, not through NumberFormatter.
        cost.setText(String.valueOf(totalCost));

        View useGoldButton = findViewById(ResourceIds.getId("use_gold_button"));
        useGoldButton.setOnClickListener(this);
    }
}
